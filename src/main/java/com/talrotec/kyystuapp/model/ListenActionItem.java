/*
 * Holds one step of a listening paper: its type code, the audio, recording and cloud file names,
 * playback parameters, play time and hint, and the questions attached to it. ListenPartModel reads
 * actionType, questionList, hasQuestion and subPosition to group steps under type-6 headings and
 * to find the questions in each group. The class has no logic of its own, and each accessor reads
 * or writes one field.
 */
package com.talrotec.kyystuapp.model;

import java.util.ArrayList;
import java.util.List;

public class ListenActionItem {
    private long id;//给数据库查找录音用
    private String alyunFile;//阿里云文件
    private long partId;//给数据库查找录音用
    private String playParams;//播放的参数
    /**
     * Type 6 marks a heading item; ListenPartModel treats every item from one type-6 item up to
     * the next as that heading's group.
     */
    private int actionType;//动作的类型
    private long playTime;//播放的时间 毫秒
    private long questionId;//题目的ID
    private String fileName;//文件名称，如果是图片，则为文本内容
    private String recordFile;//录音的文件
    private String fineNameMp3;
    private String playHint;//暂停后显示的提示语，播放的时候需要显示
    /**
     * ListenPartModel.setActionItemList6 sets this to true when its group contains a question, and
     * it never sets it back to false, so running the grouping again cannot clear it.
     */
    private boolean hasQuestion=false;//默认没有题目
    /**
     * ListenPartModel.queryScore and queryQuestionId match headings across its two heading lists
     * by this value and take the first equal one, so headings sharing a value resolve to the
     * earliest.
     */
    private int subPosition;//在ActionItemList(6)集合中的位置
    /**
     * Starts as an empty list so the size() > 0 checks in ListenPartModel work for items without
     * questions; setQuestionList stores whatever reference it is given, null included.
     */
    private List<ListenQuestionItem> questionList = new ArrayList<>();//Action中的所有题目
    private int paperId;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPartId() {
        return partId;
    }

    public void setPartId(long partId) {
        this.partId = partId;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFineNameMp3() {
        return fineNameMp3;
    }

    public void setFineNameMp3(String fineNameMp3) {
        this.fineNameMp3 = fineNameMp3;
    }

    public String getPlayParams() {
        return playParams;
    }

    public void setPlayParams(String playParams) {
        this.playParams = playParams;
    }

    public List<ListenQuestionItem> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<ListenQuestionItem> questionList) {
        this.questionList = questionList;
    }

    public String getPlayHint() {
        return playHint;
    }

    public void setPlayHint(String playHint) {
        this.playHint = playHint;
    }

    public int getSubPosition() {
        return subPosition;
    }

    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }

    public boolean isHasQuestion() {
        return hasQuestion;
    }

    public void setHasQuestion(boolean hasQuestion) {
        this.hasQuestion = hasQuestion;
    }

    public String getRecordFile() {
        return recordFile;
    }

    public void setRecordFile(String recordFile) {
        this.recordFile = recordFile;
    }

    public String getAlyunFile() {
        return alyunFile;
    }

    public void setAlyunFile(String alyunFile) {
        this.alyunFile = alyunFile;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }
}
