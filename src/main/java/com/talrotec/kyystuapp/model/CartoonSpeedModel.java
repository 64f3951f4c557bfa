/*
 * A serializable sentence entry: audio URL, text, duration, start and end times, evaluation text,
 * id, delete flag, priority, role, translation, unit id, sentence id, score and a show flag. Ints
 * default to 0 and strings to null.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class CartoonSpeedModel implements Serializable {

    private String audioUrl;
    private String content;
    /**
     * duration, startTime and endTime are Strings, so any arithmetic on them needs parsing first.
     */
    private String duration;
    private String endTime;
    private String evalContent;
    private int id;
    private int isDelete;
    private int priority;
    private String role;
    private String startTime;
    private String translation;
    private int unitId;
    /**
     * senId, like evalContent and isDelete, has only a setter here.
     */
    private int senId;
    /**
     * score is an int, so a fractional score fits only after whoever sets it rounds it.
     */
    private int score;
    /**
     * show has no setter here, so it changes only through deserialization or reflection; otherwise
     * isShow() returns false.
     */
    private boolean show;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEvalContent(String evalContent) {
        this.evalContent = evalContent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setSenId(int senId) {
        this.senId = senId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isShow() {
        return show;
    }

}
