/*
 * Holds the data for one activity detail. It covers its ids and name, a list of resource groups,
 * two title-and-URL action pairs, two tip strings, a training type code and a free-form parameter
 * string. Every field has a plain getter and setter with no checks. Ints stay 0 and references
 * stay null until they are set.
 */
package com.talrotec.kyystuapp.model;

import java.util.List;

/**
 * 活动详情Data
 */
public class ActivityDetailItem {
    private int stageId;
    private String name;
    /**
     * getList and setList pass this same list reference in and out, so a change made through
     * either side is seen by the other.
     */
    private List<ActivityDetailResGroupItem> list;
    /**
     * actionOne and actionTwo each pair a display title with a URL; the two pairs are set
     * independently and either may be null.
     */
    private String actionOneTitle;
    private String actionOneUrl;
    private String actionTwoTitle;
    private String actionTwoUrl;
    private int activityId;
    /**
     * areaTips and noneAreaTips are separate strings; nothing in this class chooses between them.
     */
    private String areaTips;
    private String noneAreaTips;
    /**
     * trainingType is kept as a raw int code; this class does not interpret its values.
     */
    private int trainingType;
    /**
     * paramData is stored as an unparsed string.
     */
    private String paramData;

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ActivityDetailResGroupItem> getList() {
        return list;
    }

    public void setList(List<ActivityDetailResGroupItem> list) {
        this.list = list;
    }

    public String getActionOneTitle() {
        return actionOneTitle;
    }

    public void setActionOneTitle(String actionOneTitle) {
        this.actionOneTitle = actionOneTitle;
    }

    public String getActionOneUrl() {
        return actionOneUrl;
    }

    public void setActionOneUrl(String actionOneUrl) {
        this.actionOneUrl = actionOneUrl;
    }

    public String getActionTwoTitle() {
        return actionTwoTitle;
    }

    public void setActionTwoTitle(String actionTwoTitle) {
        this.actionTwoTitle = actionTwoTitle;
    }

    public String getActionTwoUrl() {
        return actionTwoUrl;
    }

    public void setActionTwoUrl(String actionTwoUrl) {
        this.actionTwoUrl = actionTwoUrl;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getAreaTips() {
        return areaTips;
    }

    public void setAreaTips(String areaTips) {
        this.areaTips = areaTips;
    }

    public String getNoneAreaTips() {
        return noneAreaTips;
    }

    public void setNoneAreaTips(String noneAreaTips) {
        this.noneAreaTips = noneAreaTips;
    }

    public int getTrainingType() {
        return trainingType;
    }

    public void setTrainingType(int trainingType) {
        this.trainingType = trainingType;
    }

    public String getParamData() {
        return paramData;
    }

    public void setParamData(String paramData) {
        this.paramData = paramData;
    }
}
