/*
 * A serializable activity record: stage, start and end times as longs, id, city id, name and
 * description, status, type, home and hot flags, pictures, a link and an organizer. Fields left
 * unset keep Java defaults: 0, false or null.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class ActivityItem implements Serializable {

    private int stageId;
    /**
     * Both times are longs, so values over Integer.MAX_VALUE are kept whole.
     */
    private long startTime;
    private long endTime;
    private int id;
    /**
     * cityId is a String while stageId and id are ints, so compare it as text.
     */
    private String cityId;
    private String desc;
    private String name;
    private String picUrl;
    /**
     * desc, status, statusDesc, activityType, home, hot, smallPicUrl and organizer have setters
     * but no getters here, so code outside reads them only through serialization or reflection.
     */
    private int status;
    private String statusDesc;
    private int activityType;
    private boolean home;
    private boolean hot;
    private String smallPicUrl;
    private String url;
    private String organizer;

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

}
