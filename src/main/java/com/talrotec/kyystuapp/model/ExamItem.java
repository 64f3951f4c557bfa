/*
 * Holds one assigned test as received. It carries test and paper ids, the paper name, a zip file
 * with its keys and version, and start and end time strings. It also holds a remark, several int
 * codes and a duration. It is Serializable and has only plain accessors, so every value passes
 * through unchanged and unchecked.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

/**
 * 老师布置的测试Model
 */
public class ExamItem implements Serializable{

    private long testId;
    private String zipFile;
    private String version;
    private long paperId;
    private String paperName;
    /**
     * zipKeys is kept next to zipFile as a plain string and is not parsed here.
     */
    private String zipKeys;
    /**
     * ftime and etime are raw strings; no date format is parsed or checked in this class.
     */
    private String ftime;
    private String etime;
    private String remark;
    /**
     * submitEvalModel, testType and showResult are stored without interpretation;
     * ExamRecordItem.showScore maps its own showResult field's 0, 1 and 2 to whether a score is
     * shown.
     */
    private int submitEvalModel;
    private int testType;
    /**
     * testDuration is a long whose unit this class does not fix.
     */
    private long testDuration;
    private int showResult;

    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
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

    public int getSubmitEvalModel() {
        return submitEvalModel;
    }

    public void setSubmitEvalModel(int submitEvalModel) {
        this.submitEvalModel = submitEvalModel;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getZipKeys() {
        return zipKeys;
    }

    public void setZipKeys(String zipKeys) {
        this.zipKeys = zipKeys;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(long testDuration) {
        this.testDuration = testDuration;
    }

    public int getShowResult() {
        return showResult;
    }

    public void setShowResult(int showResult) {
        this.showResult = showResult;
    }
}
