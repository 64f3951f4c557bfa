/*
 * Holds everything about one stage: ids, score and type, name and grade, counts, resource details,
 * submission settings, key and version strings, and result identifiers. Each field is a plain
 * value stored as its setter receives it, with no validation. Roughly half the fields have
 * getters; the rest only go into the serialized form.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping any of these fields changes the
 * derived one, and previously serialized stages can no longer be read back.
 */
public class StageItem implements Serializable {

    /**
     * id and stageId are separate ints, both defaulting to zero.
     */
    private int id;
    private int stageId;
    /**
     * score and userScore are independent doubles, and only score has a getter.
     */
    private double score;
    private int type;
    private String name;
    private int grade;
    private int num;
    /**
     * createDate is held as a long, not as a formatted string.
     */
    private long createDate;
    private double userScore;
    private int trainTimes;
    private int stageNum;
    private int eventId;
    private String background;
    private int stageDetailId;
    /**
     * uuid and resultUUID are separate strings; only uuid can be read back.
     */
    private String uuid;
    private String resName;
    private int see;
    private String resFile;
    private long resourceId;
    private String typeName;
    /**
     * submitURL and audioURL are stored as plain strings and never parsed here.
     */
    private String submitURL;
    /**
     * setQuestionIdList keeps the caller's array itself, so later changes to that array show
     * through this object.
     */
    private String[] questionIdList;
    private int modelType;
    /**
     * submitEvalMode is an int code exposed unchanged by its getter.
     */
    private int submitEvalMode;
    /**
     * encryptKey and version are kept verbatim; nothing here uses the key.
     */
    private String encryptKey;
    private String version;
    private String queryCode;
    private String resultUUID;
    private String audioURL;
    /**
     * resultId defaults to zero, so zero cannot be told apart from a result that was never set.
     */
    private long resultId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public void setTrainTimes(int trainTimes) {
        this.trainTimes = trainTimes;
    }

    public void setStageNum(int stageNum) {
        this.stageNum = stageNum;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setStageDetailId(int stageDetailId) {
        this.stageDetailId = stageDetailId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setSee(int see) {
        this.see = see;
    }

    public void setResFile(String resFile) {
        this.resFile = resFile;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setSubmitURL(String submitURL) {
        this.submitURL = submitURL;
    }

    public void setQuestionIdList(String[] questionIdList) {
        this.questionIdList = questionIdList;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public int getSubmitEvalMode() {
        return submitEvalMode;
    }

    public void setSubmitEvalMode(int submitEvalMode) {
        this.submitEvalMode = submitEvalMode;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setQueryCode(String queryCode) {
        this.queryCode = queryCode;
    }

    public void setResultUUID(String resultUUID) {
        this.resultUUID = resultUUID;
    }

    public void setAudioURL(String audioURL) {
        this.audioURL = audioURL;
    }

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

}
