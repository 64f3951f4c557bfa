/*
 * Base screen that locks portrait orientation, reports page start and end to analytics under the
 * name each subclass returns from getPageName, and runs a one-second inactivity check. Touches and
 * the back key broadcast protect_eye_start. After more than 30 seconds without a touch, the timer
 * task broadcasts protect_eye_stop and stops itself. The check starts in onResume, pauses while a
 * finger is down and stops in onStop. A receiver registered in onResume lets other components
 * restart, pause, enable or disable it by broadcast.
 */
package com.talrotec.kyystuapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.data.UsageLogger;
import com.talrotec.kyystuapp.utils.AnalyticsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Read once in onCreate. While it is null, analytics calls and the visit log are skipped, but
     * the inactivity timer still runs.
     */
    private String pageName = null;

    public abstract String getPageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        pageName = getPageName();

        // Timing starts enabled. Only a timing_stop broadcast turns it off, and once it is off,
        // touches no longer stop or restart the timer.
        this.timingEnabled = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageName != null) {
            AnalyticsUtil.onPageStart(pageName);
            AnalyticsUtil.onResume(this);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Kept as formatted text so onPause can pass it, with an end time in the same pattern,
            // to the usage log.
            startTimeText = dateFormat.format(new Date());
        }

        // Runs whether or not pageName is set, so every subclass gets the inactivity check.
        startTiming();
        this.registerControlReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageName != null) {
            AnalyticsUtil.onPageEnd(pageName);
            AnalyticsUtil.onPause(this);

            // Visits are logged only for this channel value, and the page name gets a fixed prefix
            // before logging.
            if (AppConfig.channelId == 4) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String endTimeText = dateFormat.format(new Date());
                UsageLogger.getInstance().logPageVisit("示例应用_" + pageName, startTimeText, endTimeText);
            }
        }
    }

    /**
     * 记录页面开始时间
     */
    private String startTimeText;

    /**
     * 是否允许计时关闭 默认允许
     */
    private boolean timingEnabled;

    /**
     * 上次界面被触摸的时间
     */
    private long lastTouchTime;

    /**
     * 计时器
     */
    private Timer timer;

    /**
     * 计时任务
     */
    private InactivityTask inactivityTask;

    /**
     * 触摸屏幕事件相关
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event, moves included, refreshes the last touch time before the action is
        // examined.
        this.lastTouchTime = System.currentTimeMillis();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While a finger is down the timer is cancelled, so a long press never counts as
                // inactivity. ACTION_UP then starts a fresh 30-second window.
                if (this.timingEnabled) {
                    sendProtectEyeStart();
                    stopTiming();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.timingEnabled) {
                    startTiming();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 键盘事件相关
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                sendProtectEyeStart();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发送护眼开关消息
     */
    private void sendProtectEyeStart() {
        Intent intent = new Intent("protect_eye_start");
        this.sendBroadcast(intent);
    }

    /**
     * 发送护眼恢复消息
     */
    private void sendProtectEyeStop() {
        Intent intent = new Intent("protect_eye_stop");
        this.sendBroadcast(intent);
    }

    /**
     * 开始计时
     */
    private void startTiming() {
        // Cancelling first keeps at most one timer alive, and resetting lastTouchTime makes the
        // window start now. The task then runs at once and every 1000 ms on the timer's own
        // thread.
        stopTiming();
        this.timer = new Timer();
        this.inactivityTask = new InactivityTask();
        this.lastTouchTime = System.currentTimeMillis();
        this.timer.schedule(this.inactivityTask, 0, 1000);
    }

    /**
     * 停止计时关闭恢复
     */
    private void stopTiming() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            if (this.inactivityTask != null) {
                this.inactivityTask.cancel();
                this.inactivityTask = null;
            }
        } catch (Exception error) {
        }
    }

    /**
     * 活动页面不活跃停止计时 或者 关闭界面时释放相关资源
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored here.
            this.unregisterReceiver(this.controlReceiver);
        } catch (IllegalArgumentException error) {
        }
        stopTiming();
    }

    private void registerControlReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("operate_start");
        filter.addAction("operate_stop");
        filter.addAction("timing_start");
        filter.addAction("timing_stop");
        this.registerReceiver(controlReceiver, filter);
    }

    BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // operate_start restarts only while timing is enabled, and operate_stop pauses without
            // changing the flag. timing_start and timing_stop also set the flag.
            if (intent.getAction().equals("operate_start")) {
                if (timingEnabled) {
                    startTiming();
                }
            } else if (intent.getAction().equals("operate_stop")) {
                stopTiming();
            } else if (intent.getAction().equals("timing_start")) {
                timingEnabled = true;
                startTiming();
            } else if (intent.getAction().equals("timing_stop")) {
                timingEnabled = false;
                stopTiming();
            }
        }
    };

    class InactivityTask extends TimerTask {
        @Override
        public void run() {
            // Example: with the last touch at 12:00:00, the first tick more than 30 000 ms later
            // sends the stop broadcast and cancels the timer, so it fires once until timing is
            // restarted.
            if (System.currentTimeMillis() - lastTouchTime > 30 * 1000) {
                sendProtectEyeStop();
                stopTiming();
            }
        }
    }
}
