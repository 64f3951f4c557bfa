/*
 * A serializable record of one schoolwork task: its id, two time strings, remarks, type, score
 * text, done and score-visibility flags, and its UnitItem list. Only some fields have getters; the
 * others can be set but not read back through this class. No setter checks its value, so nulls and
 * any int are stored as given.
 */
package com.talrotec.kyystuapp.model.schoolwork;

import com.talrotec.kyystuapp.model.UnitItem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolworkModel implements Serializable {

    private long taskId;
    private String ftime;
    private String etime;
    private String remark;
    private String sendData;
    private int taskType;
    /**
     * The score is kept as text, not as a number.
     */
    private String taskScore;
    private boolean taskDone;
    private String resultRemark;
    private boolean allowShowScore;
    /**
     * Starts as an empty list, so getUnitList gives a non-null list until setUnitList is passed
     * null.
     */
    private List<UnitItem> unitList = new ArrayList<>();

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSendData(String sendData) {
        this.sendData = sendData;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTaskScore(String taskScore) {
        this.taskScore = taskScore;
    }

    public void setTaskDone(boolean taskDone) {
        this.taskDone = taskDone;
    }

    public void setResultRemark(String resultRemark) {
        this.resultRemark = resultRemark;
    }

    public void setAllowShowScore(boolean allowShowScore) {
        this.allowShowScore = allowShowScore;
    }

    /**
     * Returns the held list itself, so adding to it changes this model.
     */
    public List<UnitItem> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitItem> unitList) {
        this.unitList = unitList;
    }

}
