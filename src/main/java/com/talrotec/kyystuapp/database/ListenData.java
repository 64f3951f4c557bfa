/*
 * OrmLite entity mapped to the ListenData table, holding scores, answer texts and two audio
 * references for one question, read and written through plain getters and setters.
 * ListenDataManager treats userName, paperId, partId and questionId together as the record's key
 * when saving and looking up.
 */
package com.talrotec.kyystuapp.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 口语录音实体
 *
 */

@DatabaseTable(tableName = "ListenData")
public class ListenData {
    /**
     * Filled in by the database on insert. A new object keeps the default 0 until it is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Not a database key. The manager filters on this column together with paperId, partId and
     * questionId.
     */
    @DatabaseField
    private String userName;
    @DatabaseField
    private long paperId;
    @DatabaseField
    private long partId;
    @DatabaseField
    private double allScore;
    @DatabaseField
    private String answer;
    @DatabaseField
    private long questionId;
    @DatabaseField
    private String recordAudio;
    @DatabaseField
    private double score;
    @DatabaseField
    private String userAnswer;
    @DatabaseField
    private String webRecordAudio;

    public int getId() {
        return id;
    }

    /**
     * The manager copies an existing row's id here so createOrUpdate overwrites that row instead
     * of adding a second one.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public long getPartId() {
        return partId;
    }

    public void setPartId(long partId) {
        this.partId = partId;
    }

    public double getAllScore() {
        return allScore;
    }

    public void setAllScore(double allScore) {
        this.allScore = allScore;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getRecordAudio() {
        return recordAudio;
    }

    public void setRecordAudio(String recordAudio) {
        this.recordAudio = recordAudio;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getWebRecordAudio() {
        return webRecordAudio;
    }

    public void setWebRecordAudio(String webRecordAudio) {
        this.webRecordAudio = webRecordAudio;
    }
}
