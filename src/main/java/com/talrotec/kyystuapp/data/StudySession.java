/*
 * Holds the state of the current lesson in one shared object created on first use. That state
 * covers where the lesson files live, which files to use, counters and page positions, the session
 * token, role lists, and the CartoonSpeedModel sentences with their scores. Most members are plain
 * getters and setters. The rest derive results from the model list: distinct roles, whether all
 * sentences are scored and the one-decimal average. The shown-sentence checks combine that list
 * with scores kept in SharedPrefsHelper, and areFilesPresent checks the named files on disk under
 * basePath.
 */
package com.talrotec.kyystuapp.data;

import android.content.Context;
import android.text.TextUtils;

import com.talrotec.kyystuapp.model.CartoonSpeedModel;
import com.talrotec.kyystuapp.utils.SharedPrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StudySession {
    private static StudySession instance;

    private StudySession() {

    }

    /**
     * Created on the first call and then kept; the private constructor makes this the only way to
     * obtain the object.
     */
    public static StudySession getInstance(){
        if(instance == null){
            instance = new StudySession();
        }
        return instance;
    }

    private boolean ready;


    private double totalScore;
    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    private String thumbnailUrl;
    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    private String resourceUrl;
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getBasePath() {
        return basePath;
    }

    /**
     * basePath and baseUrl can only be set together here. baseUrl starts as an empty string, while
     * basePath starts as null.
     */
    public void setBasePath(String basePath, String baseUrl) {
        this.basePath = basePath;
        this.baseUrl = baseUrl;
    }

    private String basePath;
    private String baseUrl = "";
    private String pageFileName;
    public String getPageFileName() {
        return pageFileName;
    }

    public void setPageFileName(String pageFileName) {
        this.pageFileName = pageFileName;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getContentFileName() {
        return contentFileName;
    }

    public void setContentFileName(String contentFileName) {
        this.contentFileName = contentFileName;
    }

    private String imageFileName;
    private String contentFileName;

    private String audioFileName;
    public String getAudioFileName() {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public String getConfigFileName() {
        return configFileName;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    public String getSubtitleFileName() {
        return subtitleFileName;
    }

    public void setSubtitleFileName(String subtitleFileName) {
        this.subtitleFileName = subtitleFileName;
    }

    private String videoFileName;
    private String configFileName;
    private String subtitleFileName;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    private int level;
    private int index;
    private int counter;
    private int max;
    private int min;
    private int offset;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    private int pageCount;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    private String sessionToken;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    private int progress;

    /**
     * userId and studentName start as empty strings rather than null.
     */
    private String userId = "";

    private String studentName = "";

    public List<CartoonSpeedModel> getCartoonSpeedModels() {
        return cartoonSpeedModels;
    }

    public void setCartoonSpeedModels(List<CartoonSpeedModel> cartoonSpeedModels) {
        this.cartoonSpeedModels = cartoonSpeedModels;
    }

    /**
     * Starts as an empty list, but the setter accepts null, which is why the methods below test
     * for it.
     */
    private List<CartoonSpeedModel> cartoonSpeedModels = new ArrayList<>();

    public List<String> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }

    List<String> selectedList = new ArrayList<>();


    public List<String> getRoleList() {
        return roleList;
    }

    /**
     * Splits on ';' and keeps empty pieces except trailing ones, which String.split drops. "a;b"
     * gives [a, b], ";a" gives ["", a] and "a;" gives [a]. A null or empty input, or one such as
     * ";" that splits to nothing, gets the single placeholder entry instead.
     */
    public void parseRoleList(String roles) {
        List<String> result = new java.util.ArrayList<>();

        if (!TextUtils.isEmpty(roles)){
            String[] array = roles.split(";");
            for (String s : array) {
                result.add(s);
            }
        }

        if(result.size() == 0){
            result.add("全部角色");
        }

        this.roleList = result;
    }

    List<String> roleList = new ArrayList<>();

    public List<String> getDistinctRoles(){
        // Collects each model's role and removes duplicates through a HashSet, so the result keeps
        // no particular order relative to the models.
        List<String> list = new ArrayList<>();

        for(int i=0;i<cartoonSpeedModels.size();i++){
            list.add(cartoonSpeedModels.get(i).getRole());
        }

        // 去除重复
        HashSet listToSet = new HashSet(list);

        // 恢复到list中
        list.clear();
        list.addAll(listToSet);

        int count = list.size();

        return list;
    }

    public boolean isAllScored(){
        // A score of -1 marks an unscored model. A null list gives false, but an empty list gives
        // true because the loop has nothing to reject.
        if(cartoonSpeedModels != null){
            for (CartoonSpeedModel model : cartoonSpeedModels) {
                if(model.getScore() == -1)
                    return false;
            }

            return true;
        }


        return false;
    }

    //判断是否所有的show类型句子都有数据
    public boolean isAllShownDone(Context context){
        // Checks only models whose isShow is true, each under a preferences key built from the
        // model id, the current getMax() value and the current user name; a score below zero
        // counts as missing. The result is true when no model is shown and false when the list is
        // null.
        SharedPrefsHelper helper = new SharedPrefsHelper(context);

        if(this.cartoonSpeedModels != null){
            for (CartoonSpeedModel model : cartoonSpeedModels) {

                if (model.isShow()) {
                    // The key depends on getMax(), so scores saved under one max value are not
                    // found after it changes.
                    int index = StudySession.getInstance().getMax();
                    String key = model.getId() + index + com.talrotec.kyystuapp.data.UserSession.getCurrentUserName();

                    float score = helper.getFloat(key);
                    if (score < 0) {
                        return false;
                    }
                }
            }
        }else
            return false;

        return true;
    }

    public boolean hasAnyShownDone(Context context){
        // Returns true at the first shown model whose stored score is above -0.1, so 0 counts as
        // done while -1 does not. A null list, an empty list or one with no shown model gives
        // false.
        SharedPrefsHelper helper = new com.talrotec.kyystuapp.utils.SharedPrefsHelper(context);

        if(this.cartoonSpeedModels != null){
            for (CartoonSpeedModel model : cartoonSpeedModels) {

                if (model.isShow()) {
                    int index = StudySession.getInstance().getMax();
                    String key = model.getId() + index + com.talrotec.kyystuapp.data.UserSession.getCurrentUserName();

                    float score = helper.getFloat(key);
                    if (score > -0.1) {
                        return true;
                    }
                }
            }
        }else
            return false;

        return false;

    }

    public double getAverageScore(){
        // Unscored models (-1) add 0 to the sum but still count in the divisor, and the result is
        // rounded to one decimal. Scores 80, -1 and 90 give 170 / 3 = 56.67; times 10 rounds to
        // 567, which gives 56.7.
        double average = 0;

        if(cartoonSpeedModels != null){
            float sum = 0;
            for (CartoonSpeedModel model : cartoonSpeedModels) {
                if(model.getScore() == -1)
                    sum += 0;
                else
                    sum += model.getScore();
            }

            // A zero sum returns 0 without dividing, which also covers an empty list.
            if(sum != 0)
               average = Math.round((double) sum / cartoonSpeedModels.size() * 10) / 10.0;
        }


        return average;
    }

    public String getBaseUrl(){
        return baseUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public boolean areFilesPresent() {
        // Joins basePath and each name with no separator, so basePath has to end with one for the
        // paths to resolve. Checks the content, page, audio and video files, then each model's
        // audio URL, and returns false at the first that does not exist. Image, config and
        // subtitle files are not checked.
        String basePath = instance.getBasePath();

        File file = new File(basePath + instance.getContentFileName());
        if(!file.exists()){
            return false;
        }

        file = new File(basePath + instance.getPageFileName());
        if(!file.exists()){
            return false;
        }

        file = new File(basePath + instance.getAudioFileName());
        if(!file.exists()){
            return false;
        }

        file = new File(basePath + instance.getVideoFileName());
        if(!file.exists()){
            return false;
        }

        if (instance.getCartoonSpeedModels() != null && instance.getCartoonSpeedModels().size() > 0) {
            for (CartoonSpeedModel model : instance.getCartoonSpeedModels()) {
                file = new File(basePath + model.getAudioUrl());
                if(!file.exists()){
                    return false;
                }
            }
        }

        return true;
    }

    private int currentIndex = 1;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
