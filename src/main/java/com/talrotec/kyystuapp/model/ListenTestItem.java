/*
 * Plain mutable record for one listening test entry: id and name, package URL and version, the
 * most recent score and total score, evaluation status, key, last result id and time, temporary
 * question content and action id, and submit mode. There is no logic; each getter returns the last
 * value set, or the Java default of 0 or null.
 */
package com.talrotec.kyystuapp.model;

public class ListenTestItem {
    /**
     * An int here, while ListenPaperModel.setId takes a long, so copying this value across widens
     * it without loss.
     */
    private int id;
    private String name;
    private String zipUrl;
    private double recentScore;
    /**
     * A long here, while ListenPaperModel keeps its version as a String, so moving the value
     * between them needs a conversion.
     */
    private long version;
    private double recentAllScore;
    private int evalStatus;
    private String encryptKey;//加密密钥
    private long resultId;
    private long resultTime;
    private String tempQuestionContent;
    private long tempActionId;
    /**
     * Same int type as ListenPaperModel.submitEvalMode.
     */
    private int submitEvalMode;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public double getRecentScore() {
        return recentScore;
    }

    public void setRecentScore(double recentScore) {
        this.recentScore = recentScore;
    }

    public double getRecentAllScore() {
        return recentAllScore;
    }

    public void setRecentAllScore(double recentAllScore) {
        this.recentAllScore = recentAllScore;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public long getResultTime() {
        return resultTime;
    }

    public void setResultTime(long resultTime) {
        this.resultTime = resultTime;
    }

    public String getTempQuestionContent() {
        return tempQuestionContent;
    }

    public void setTempQuestionContent(String tempQuestionContent) {
        this.tempQuestionContent = tempQuestionContent;
    }

    public long getTempActionId() {
        return tempActionId;
    }

    public void setTempActionId(long tempActionId) {
        this.tempActionId = tempActionId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getSubmitEvalMode() {
        return submitEvalMode;
    }

    public void setSubmitEvalMode(int submitEvalMode) {
        this.submitEvalMode = submitEvalMode;
    }

    public int getEvalStatus() {
        return evalStatus;
    }

    public void setEvalStatus(int evalStatus) {
        this.evalStatus = evalStatus;
    }
}
