/*
 * Holds three int values for one level entry, levelId, sid and account, each with a plain getter
 * and setter and defaulting to 0.
 */
package com.talrotec.kyystuapp.model;

/**
 * 单元pk关卡1:1详情
 */
public class FightingAccountData {

    private int levelId;
    private int sid;
    private int account;

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }
}
