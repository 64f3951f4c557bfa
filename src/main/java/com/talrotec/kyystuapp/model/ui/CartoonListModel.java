/*
 * A serializable record of one cartoon item that joins the item's own description (name, content,
 * difficulty, grade, priority, media and file locations) with a per-user result (userId, score,
 * createTime, video URL, result UUID). Every field has a setter, but only some have getters, so
 * the rest can be set and not read back through this class. No setter checks or converts its
 * value: ints start at 0 and strings at null until set, and whatever is passed is stored
 * unchanged.
 */
package com.talrotec.kyystuapp.model.ui;

import java.io.Serializable;

public class CartoonListModel implements Serializable {

    private String bgMusic;
    private String content;
    private String datFile;
    private int difficulty;
    /**
     * enable, isDelete and isNew are ints, not booleans, and nothing here gives their values a
     * meaning.
     */
    private int enable;
    private int gradeId;
    /**
     * Two ids are held, id and cartoonId, and nothing here ties one to the other.
     */
    private int id;
    private int isDelete;
    private int isNew;
    private String name;
    private String previewImg;
    private int priority;
    private String video;
    private String zipUrl;
    private int cartoonId;
    /**
     * Kept as text; nothing here parses it as a time.
     */
    private String createTime;
    private int myCartoonVideoId;
    private String resultUUID;
    /**
     * A double, unlike the text score of a schoolwork task.
     */
    private double score;
    private String userId;
    private String videoUrl;

    public void setBgMusic(String bgMusic) {
        this.bgMusic = bgMusic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDatFile(String datFile) {
        this.datFile = datFile;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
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

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setCartoonId(int cartoonId) {
        this.cartoonId = cartoonId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMyCartoonVideoId(int myCartoonVideoId) {
        this.myCartoonVideoId = myCartoonVideoId;
    }

    public void setResultUUID(String resultUUID) {
        this.resultUUID = resultUUID;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
