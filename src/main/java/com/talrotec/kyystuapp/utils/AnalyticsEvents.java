/*
 * Holds constant string names for statistics events, each a lowercase, underscore-separated
 * literal that matches its constant's name. Three of them come as _start/_stop pairs sharing a
 * prefix: protect_eye, operate and timing.
 */
package com.talrotec.kyystuapp.utils;

public class AnalyticsEvents {

    // 统计事件
    public static final String EXERCISE_OTHER = "exercise_other";
    public static final String RE_EXERCISE = "re_exercise";
    public static final String REGISTER_LOGIN = "register_login";
    public static final String UPDATE_LISTEN = "update_listen";
    public static final String UPDATE_ACTIVITY_SCORE = "update_activity_score";
    public static final String PROTECT_EYE_START = "protect_eye_start";
    public static final String PROTECT_EYE_STOP = "protect_eye_stop";
    public static final String OPERATE_START = "operate_start";
    public static final String OPERATE_STOP = "operate_stop";
    public static final String TIMING_START = "timing_start";
    public static final String TIMING_STOP = "timing_stop";
}
