/*
 * Keeps the state of the special training in progress in one shared instance. That state covers
 * the question lists, the training list and the current training, timing, audio, recording and
 * score details. A numeric type field picks which list several helpers read. Screens fill the
 * lists through setters and later ask for derived results: comma-joined tag and question ids,
 * wrong-answer indexes, wrong-tag counts, and whether all questions are answered. setQuestions
 * also appends to originalQuestions, which feeds getQuestionIds, so that list keeps every list
 * ever set unless setOriginalQuestions replaces it. getActiveQuestions expands parent questions
 * into their sub-questions, except for types 2 and 4, which use the listening list.
 */
package com.talrotec.kyystuapp.data;

import android.text.TextUtils;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyystuapp.model.Option;
import com.talrotec.kyystuapp.model.SpecialTraining;
import com.talrotec.kyystuapp.model.SpecialTrainingQuestion;
import com.talrotec.kyystuapp.model.SpecialTrainingTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the data of the current special training.
 */
public class TrainingSession {
    /**
     * Kind codes. KIND_ONE is the default sheetType.
     */
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STAGE_0 = 0;
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;
    public static final int STAGE_4 = 4;
    public static final int STAGE_5 = 5;
    public static final int STAGE_6 = 6;
    /**
     * Created lazily by getInstance.
     */
    private static TrainingSession instance;

    private SpecialTraining currentTraining;

    /**
     * Values for writeMode, which starts as TYPE_WRITE.
     */
    public static final String TYPE_WRITE = "W";
    public static final String TYPE_LISTEN = "L";

    private String writeMode = TYPE_WRITE;


    /**
     * Private, so getInstance is the only way to get a session.
     */
    private TrainingSession() {
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in the session.
     */
    public List<AudioPlayItem> getAudioItems() {
        return audioItems;
    }

    public void setAudioItems(List<AudioPlayItem> audioItems) {
        this.audioItems = audioItems;
    }

    public String getWriteMode() {
        return writeMode;
    }

    public void setWriteMode(String writeMode) {
        this.writeMode = writeMode;
    }

    public static TrainingSession getInstance() {
        if (instance == null) {
            instance = new TrainingSession();
        }
        return instance;
    }

    /**
     * Works over questions only, not expanded sub-questions, joining each wrong question's tag ids
     * with commas. Wrong questions with tag ids "3" and "5,7" give "3,5,7". With none wrong, the
     * result is the empty string.
     */
    public String getWrongTagIds() {
        String str = "";
        for (SpecialTrainingQuestion specialTrainingQuestion : questions) {
            if (!specialTrainingQuestion.isRight()) {
                // 错误
                str += specialTrainingQuestion.getTagIds() + ",";
            }
        }
        // Drops the trailing comma. The empty check keeps substring from being called with an end
        // index of -1.
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Same joining as getWrongTagIds, but over every question whether right or wrong.
     */
    public String getAllTagIds() {
        String str = "";
        for (SpecialTrainingQuestion specialTrainingQuestion : questions) {
            str += specialTrainingQuestion.getTagIds() + ",";
        }
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public List<SpecialTrainingQuestion> getWrongQuestions() {
        List<SpecialTrainingQuestion> list = new ArrayList<SpecialTrainingQuestion>();
        for (SpecialTrainingQuestion specialTrainingQuestion : questions) {
            if (!specialTrainingQuestion.isRight()) {
                list.add(specialTrainingQuestion);
            }
        }
        return list;
    }

    /**
     * True whenever getWrongTagIds yields the empty string, which includes an empty question list.
     */
    public boolean isAllCorrect() {
        return "".equals(getWrongTagIds());
    }

    /**
     * Uses the list's equals-based lookup and returns -1 when the question is not present.
     */
    public int indexOfQuestion(SpecialTrainingQuestion question) {
        return questions.indexOf(question);
    }

    /**
     * Reads originalQuestions, not questions. Ids 10 and 11 give "10,11".
     */
    public String getQuestionIds() {
        String str = "";
        for (int i = 0; i < originalQuestions.size(); i++) {
            str += originalQuestions.get(i).getId() + ",";
        }
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Counts, per tag name, how many wrong questions carry that tag. Two wrong questions tagged
     * grammar, one of them also tagged vocab, give grammar=2 and vocab=1.
     */
    public HashMap<String, Integer> countWrongTags() {
        HashMap<String, Integer> tagCounts = new HashMap<String, Integer>();
        for (final SpecialTrainingQuestion question : getWrongQuestions()) {
            for (final SpecialTrainingTag tag : question.getTagList()) {
                final Integer count = tagCounts.get(tag.getName());
                tagCounts.put(tag.getName(), (count != null ? count + 1 : 1));
            }
        }
        return tagCounts;
    }

    /**
     * With three trainings and the current one at index 2, forward fails (2 < 2 is false) and
     * backward succeeds. If the current training is not in the list, indexOf gives -1: forward
     * then succeeds for any non-empty list and backward fails.
     */
    public boolean canMoveTraining(boolean forward) {
        if (currentTraining != null) {
            int index = trainings.indexOf(currentTraining);
            if (forward ? index < trainings.size() - 1 : index > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the new current training. When no move is possible, it leaves currentTraining
     * unchanged and returns null.
     */
    public SpecialTraining moveTraining(boolean forward) {
        if (canMoveTraining(forward)) {
            int index = trainings.indexOf(currentTraining);
            if (forward) {
                index++;
            } else {
                index--;
            }
            currentTraining = trainings.get(index);
            return currentTraining;
        }
        return null;
    }

    public List<SpecialTrainingQuestion> getQuestions() {
        return questions;
    }

    /**
     * Stores the given list itself, then appends its items to originalQuestions without clearing
     * that list first.
     */
    public void setQuestions(List<SpecialTrainingQuestion> questions) {
        this.questions = questions;
        this.originalQuestions.addAll(this.questions);
    }

    public List<SpecialTrainingQuestion> getOriginalQuestions() {
        return originalQuestions;
    }

    public void setOriginalQuestions(List<SpecialTrainingQuestion> originalQuestions) {
        this.originalQuestions = originalQuestions;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public SpecialTraining getCurrentTraining() {
        return currentTraining;
    }

    public void setCurrentTraining(SpecialTraining currentTraining) {
        this.currentTraining = currentTraining;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getSheetType() {
        return sheetType;
    }

    public void setSheetType(int sheetType) {
        this.sheetType = sheetType;
    }

    public List<SpecialTraining> getTrainings() {
        return trainings;
    }

    public void setTrainings(List<SpecialTraining> trainings) {
        this.trainings = trainings;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * questions is the working list most helpers read. originalQuestions is read only by
     * getQuestionIds.
     */
    private List<SpecialTrainingQuestion> questions = new ArrayList<SpecialTrainingQuestion>();
    private List<SpecialTrainingQuestion> originalQuestions = new ArrayList<SpecialTrainingQuestion>();
    private List<SpecialTraining> trainings = new ArrayList<SpecialTraining>();
    private long startTime;
    /**
     * Starts at 1 and is only stored and returned here.
     */
    private int repeatMode = 1;
    private int sheetType = KIND_ONE;
    List<AudioPlayItem> audioItems = new ArrayList<>();
    private String audioPath = "";
    /**
     * Selects the behaviour of several helpers. Types 2 and 4 use listeningQuestions in
     * getActiveQuestions. Types 4 and 5 are handled in getWrongIndexes, and types 2 and 3 in
     * isAllAnswered.
     */
    public int type = 0;
    private int pageIndex;

    /**
     * Alternate question lists, each read by the helpers for the types that use them.
     */
    private List<SpecialTrainingQuestion> practiceQuestions = new ArrayList<SpecialTrainingQuestion>();
    private List<SpecialTrainingQuestion> mistakeQuestions = new ArrayList<SpecialTrainingQuestion>();
    private List<SpecialTrainingQuestion> reviewQuestions = new ArrayList<SpecialTrainingQuestion>();
    private List<SpecialTrainingQuestion> listeningQuestions = new ArrayList<SpecialTrainingQuestion>();

    private String sessionId;
    private String resultPath;
    public int sourceType = 1;


    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * For types 2 and 4 it returns listeningQuestions itself. Otherwise it returns a new copy of
     * questions in which each parent is removed and its sub-questions are appended at the end. For
     * example, [A, B(b1, b2), C] becomes [A, C, b1, b2], so sub-questions do not keep their
     * parent's position.
     */
    public List<SpecialTrainingQuestion> getActiveQuestions() {
        List<SpecialTrainingQuestion> activeQuestions;
        if (getType() == 2 || getType() == 4) {
            activeQuestions = listeningQuestions;
        } else {
            // 把含子题的题目换成它的子题
            activeQuestions = new ArrayList<SpecialTrainingQuestion>();
            // Same object as this, since only one instance exists.
            List<SpecialTrainingQuestion> currentQuestions = getInstance().getQuestions();
            activeQuestions.addAll(currentQuestions);
            for (int i = 0; i < currentQuestions.size(); i++) {
                SpecialTrainingQuestion q = currentQuestions.get(i);
                if (q.hasSubQuestion()) {
                    List<SpecialTrainingQuestion> innerQuestionList = q.getQuestionList();
                    activeQuestions.remove(q);
                    activeQuestions.addAll(innerQuestionList);
                }
            }
        }
        return activeQuestions;
    }

    /**
     * With the example above, 4 differs from 3, so the result is true. A parent with exactly one
     * sub-question keeps the size unchanged and yields false.
     */
    public boolean hasExpandedQuestions() {
        return getActiveQuestions().size() != getQuestions().size();
    }

    /**
     * Returns the audio text of the first question whose multi-question flag equals 1. The result
     * is empty when no expansion happened or no such question exists.
     */
    public String getMultiAudioText() {
        String audioText = "";
        if (!hasExpandedQuestions() || getQuestions() == null) {
            return audioText;
        }
        for (int i = 0, size = getQuestions().size(); i < size; i++) {
            SpecialTrainingQuestion q = getQuestions().get(i);
            if (q.getMultiQuestion() == 1) {
                audioText = q.getAudioText();
                break;
            }
        }
        return audioText;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<SpecialTrainingQuestion> getReviewQuestions() {
        return reviewQuestions;
    }

    public void setReviewQuestions(List<SpecialTrainingQuestion> reviewQuestions) {
        this.reviewQuestions = reviewQuestions;
    }

    public List<SpecialTrainingQuestion> getMistakeQuestions() {
        return mistakeQuestions;
    }

    public void setMistakeQuestions(List<SpecialTrainingQuestion> mistakeQuestions) {
        this.mistakeQuestions = mistakeQuestions;
    }

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<SpecialTrainingQuestion> getPracticeQuestions() {
        return practiceQuestions;
    }

    public void setPracticeQuestions(List<SpecialTrainingQuestion> practiceQuestions) {
        this.practiceQuestions = practiceQuestions;
    }

    public void setListeningQuestions(List<SpecialTrainingQuestion> listeningQuestions) {
        this.listeningQuestions = listeningQuestions;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    private String recordPath;
    private long beginTime;
    private long endTime;
    private String prefix;
    private String suffix;

    /**
     * 取得答错题目的序号
     */
    public List<Integer> getWrongIndexes() {
        // Indexes are positions in practiceQuestions (type 5) or questions (type 4). Any other
        // type yields an empty list. [A right, B with b1 right and b2 wrong, C wrong] gives [1,
        // 2].
        List<SpecialTrainingQuestion> curQuestionList = new ArrayList<SpecialTrainingQuestion>();
        List<Integer> wrongIndexes = new ArrayList<Integer>();
        if (type == 5) {
            List<SpecialTrainingQuestion> sourceQuestions = getPracticeQuestions();
            curQuestionList.clear();
            curQuestionList.addAll(sourceQuestions);
            for (int i = 0, size = curQuestionList.size(); i < size; i++) {
                SpecialTrainingQuestion q = curQuestionList.get(i);
                // A question with a null id is skipped but still counts toward the positions of
                // later questions.
                if (q.getId() == null) {
                    continue;
                }
                if (q.hasSubQuestion()) {
                    List<SpecialTrainingQuestion> curQuestionList2 = q.getQuestionList();
                    for (int n = 0, size2 = curQuestionList2.size(); n < size2; n++) {
                        if (!curQuestionList2.get(n).isRight()) {
                            wrongIndexes.add(i);
                            // Stops at the first wrong sub-question, so a parent's index is added
                            // at most once.
                            break;
                        }
                    }
                } else {
                    if (!q.isRight()) {
                        wrongIndexes.add(i);
                    }
                }
            }
        } else if (type == 4) {
            List<SpecialTrainingQuestion> sourceQuestions = getQuestions();
            curQuestionList.clear();
            curQuestionList.addAll(sourceQuestions);
            for (int i = 0, size = curQuestionList.size(); i < size; i++) {
                SpecialTrainingQuestion q = curQuestionList.get(i);
                if (q.hasSubQuestion()) {
                    List<SpecialTrainingQuestion> curQuestionList2 = q.getQuestionList();
                    for (int n = 0, size2 = curQuestionList2.size(); n < size2; n++) {
                        if (!curQuestionList2.get(n).isRight()) {
                            wrongIndexes.add(i);
                            break;
                        }
                    }
                } else {
                    if (!q.isRight()) {
                        wrongIndexes.add(i);
                    }
                }
            }
        }
        return wrongIndexes;
    }

    /**
     * 判断题目是否全部作完
     */
    public boolean isAllAnswered() {
        // Type 3 checks mistakeQuestions and type 2 checks the expanded active list. Any other
        // type checks nothing and returns true, as does an empty list.
        List<SpecialTrainingQuestion> currentQuestions = new ArrayList<SpecialTrainingQuestion>();
        if (type == 3) {
            currentQuestions.addAll(getMistakeQuestions());
        } else if (type == 2) {
            currentQuestions.addAll(getActiveQuestions());
        }

        if (currentQuestions != null && currentQuestions.size() != 0) {
            for (int i = 0, size = currentQuestions.size(); i < size; i++) {
                SpecialTrainingQuestion q = currentQuestions.get(i);
                String answer = "";
                // A question without options takes the user's typed answer. Otherwise it takes the
                // chosen option's value, which stays empty when no option is chosen.
                if (q.getOptionList().size() == 0) {
                    answer = q.getUserAnswer();
                } else {
                    Option userOption = q.getUserOption();
                    if (userOption != null) {
                        answer = userOption.getOptionValue();
                    }
                }
                // Unanswered counts only when the question has an expected answer. Questions whose
                // own answer is empty never make this return false.
                if (TextUtils.isEmpty(answer) && !TextUtils.isEmpty(q.getAnswer()))  {
                    return false;
                }
            }
        }
        return true;
    }

    private String remark;
    private double lowScore;
    private double highScore;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getLowScore() {
        return lowScore;
    }

    public void setLowScore(double lowScore) {
        this.lowScore = lowScore;
    }

    public double getHighScore() {
        return highScore;
    }

    public void setHighScore(double highScore) {
        this.highScore = highScore;
    }



    /**
     * Defaults to 1. It is also a public field, so it can be changed without this setter.
     */
    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
