/*
 * Process-wide singleton holding the listening paper in use: ids, name, timing, select and submit
 * settings, score, the activity flags, its parts and a flat list of every action item. getInstance
 * creates it lazily, and all callers then share the same mutable object, so values stay from one
 * paper to the next until something overwrites them. Plain setters only store what they get,
 * except setActivity, which writes both activity flags together, and setShowScore, which turns an
 * integer code into the flag and checks the user session for one of the codes.
 */
package com.talrotec.kyystuapp.model;

import com.talrotec.kyystuapp.data.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 模拟试卷类      双层锁机制
 */
public class ListenPaperModel {
    /**
     * Set on the first getInstance call and never replaced in this class.
     */
    private static ListenPaperModel instance;
    private String name;
    private String partIds;
    private long id;
    private long testId;
    private long testDuration;
    private int selectType;
    private int submitEvalMode;
    private String submitUr;
    private double score;

    private boolean showScore;
    private String version;
    private boolean isActivity = false;   //判断是否在专项测试中做试卷：true为专项;false不为专项；默认为false
    private boolean isExamActivity = false;
    private String zipUrl;
    /**
     * Both lists start empty, and their setters swap in the given list reference rather than
     * copying its items.
     */
    private List<ListenPartModel> listenPartModelList = new ArrayList<>();
    private List<ListenActionItem> allAction = new ArrayList<>();

    /**
     * The outer null check avoids taking the lock once the instance exists; the inner check, made
     * while holding the class lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static ListenPaperModel getInstance() {
        if (instance == null) {
            synchronized (ListenPaperModel.class) {
                if (instance == null) {
                    instance = new ListenPaperModel();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ListenPaperModel(){
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartIds() {
        return partIds;
    }

    public void setPartIds(String partIds) {
        this.partIds = partIds;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public List<ListenPartModel> getListenPartModelList() {
        return listenPartModelList;
    }

    public void setListenPartModelList(List<ListenPartModel> listenPartModelList) {
        this.listenPartModelList = listenPartModelList;
    }

    public List<ListenActionItem> getAllAction() {
        return allAction;
    }

    public void setAllAction(List<ListenActionItem> allAction) {
        this.allAction = allAction;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getSubmitEvalMode() {
        return submitEvalMode;
    }

    public void setSubmitEvalMode(int submitEvalMode) {
        this.submitEvalMode = submitEvalMode;
    }

    public boolean isActivity() {
        return isActivity;
    }

    /**
     * Neither flag has a setter of its own, so callers must pass both values each time, e.g.
     * setActivity(true, false) also clears a previously set exam flag.
     */
    public void setActivity(boolean activity, boolean isExamActivity) {
        this.isActivity = activity;
        this.isExamActivity = isExamActivity;
    }

    public String getSubmitUr() {
        return submitUr;
    }

    public void setSubmitUr(String submitUr) {
        this.submitUr = submitUr;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isExamActivity() {
        return isExamActivity;
    }

    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    public long getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(long testDuration) {
        this.testDuration = testDuration;
    }

    public boolean isShowScore() {
        return showScore;
    }

    /**
     * 0 hides the score, 1 shows it, and 2 shows it only if the session user has auth right; any
     * other value leaves the previous setting in place, e.g. setShowScore(1) followed by
     * setShowScore(5) keeps showScore true.
     */
    public void setShowScore(int showScore) {
        if (showScore == 0) {
            this.showScore = false;
        } else if (showScore == 1) {
            this.showScore = true;
        } else if (showScore == 2) {
            // Needs UserSession to hold user info at call time; the right is read once here, so a
            // later change to it does not update the flag.
            if (UserSession.getInstance().getUserInfo().isHasAuthRight()) {
                //有权限
                this.showScore = true;
            } else {
                this.showScore = false;
            }
        }
    }
}
