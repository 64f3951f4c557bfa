/*
 * Holds one task: a long id, time strings, a remark, a send string, a type string and the list of
 * UnitItem it covers. The list is shared by reference through its getter and setter rather than
 * copied.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskItem implements Serializable {

    private long taskId;
    /**
     * ftime, etime and sendDat are raw strings, so any date comparison needs parsing by the
     * caller.
     */
    private String ftime;
    private String etime;
    private String remark;
    private String sendDat;
    /**
     * taskType is a string code with only a setter.
     */
    private String taskType;
    /**
     * Starts as an empty ArrayList; getUnitList hands out the live list, and setUnitList swaps in
     * the caller's list, null included.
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

    public void setSendDat(String sendDat) {
        this.sendDat = sendDat;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public List<UnitItem> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitItem> unitList) {
        this.unitList = unitList;
    }

}
