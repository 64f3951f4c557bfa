/*
 * A serializable per-user result: the user id as a long, a user name, a level id and three counts.
 * The counts have setters but no getters in this class.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class FightingResultInfo implements Serializable {

    /**
     * userId is a long, so ids past the int range fit.
     */
    private long userId;
    private String userName;
    private int levelId;
    private int count1;
    private int count2;
    private int count3;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setCount1(int count1) {
        this.count1 = count1;
    }

    public void setCount2(int count2) {
        this.count2 = count2;
    }

    public void setCount3(int count3) {
        this.count3 = count3;
    }

}
