/*
 * Holds a level number, a progress value, a list of ResItem resources, and a unit id and zip file
 * name. The accessors are plain, so getResList returns the stored list itself. Ints stay 0 until
 * they are set.
 */
package com.talrotec.kyystuapp.model;

import java.util.List;

/**
 * 关卡信息（关卡信息、积分、关卡进度）
 *
 */
public class FightingLevelInfo {

    private int level;
    private int progress;
    /**
     * resList is null until setResList is called.
     */
    private List<ResItem> resList;
    private long unitId;
    private String zipFile;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<ResItem> getResList() {
        return resList;
    }

    public void setResList(List<ResItem> resList) {
        this.resList = resList;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }
}
