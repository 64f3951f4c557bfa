/*
 * Holds a test record: the same test and paper identity fields as ExamItem, plus the obtained and
 * full scores, result text and time, and a done flag. Only showScore has logic. It uses
 * showResult, and for one code the current user session, to decide whether the score may be
 * displayed. Unlike ExamItem, this class is not Serializable.
 */
package com.talrotec.kyystuapp.model;

import com.talrotec.kyystuapp.data.UserSession;

/**
 * 测试Model
 */
public class ExamRecordItem {

    private long testId;
    private String zipFile;
    private String version;
    private long paperId;
    private String paperName;
    private String zipKeys;
    private String etime;
    private int submitEvalModel;
    /**
     * testScore and paperScore are doubles, so fractional scores are kept exactly as given.
     */
    private double testScore;
    private double paperScore;
    private String resultContent;
    private int testType;
    private String resultTime;
    /**
     * testDone stays false until a setter changes it.
     */
    private boolean testDone;
    private int showResult;

    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getResultTime() {
        return resultTime;
    }

    public void setResultTime(String resultTime) {
        this.resultTime = resultTime;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public int getSubmitEvalModel() {
        return submitEvalModel;
    }

    public void setSubmitEvalModel(int submitEvalModel) {
        this.submitEvalModel = submitEvalModel;
    }

    public boolean isTestDone() {
        return testDone;
    }

    public void setTestDone(boolean testDone) {
        this.testDone = testDone;
    }

    public int getShowResult() {
        return showResult;
    }

    public void setShowResult(int showResult) {
        this.showResult = showResult;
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

    public double getTestScore() {
        return testScore;
    }

    public void setTestScore(double testScore) {
        this.testScore = testScore;
    }

    public double getPaperScore() {
        return paperScore;
    }

    public void setPaperScore(double paperScore) {
        this.paperScore = paperScore;
    }

    public String getResultContent() {
        return resultContent;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

    /**
     * 根据showResult查看成绩
     */
    public boolean showScore(){
        // Code 0 hides the score and code 1 shows it.
        if (showResult == 0){
            return false;
        }else if (showResult == 1){
            return true;
        }else if (showResult == 2){
            // Code 2 defers to the logged-in user's authorization flag; getUserInfo must return a
            // non-null object here or this line throws NullPointerException.
            return UserSession.getInstance().getUserInfo().isHasAuthRight();
        }
        // Any other code, such as 3 or -1, hides the score.
        return false;
    }
}
