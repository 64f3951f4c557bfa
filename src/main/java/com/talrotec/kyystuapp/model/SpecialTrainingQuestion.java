/*
 * Models one question in a training set: its answer key, the student's typed answer or chosen
 * Option, evaluation scores and an optional list of child questions of the same type. isRight,
 * isFinish and getJson each test hasSubQuestion first: for a parent they recurse through
 * questionList and combine the children's results, and for a leaf they look at the question's own
 * fields. Leaf grading picks one rule from several, based on questionType, whether options exist
 * and the shape of the key. The object is Parcelable: the Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and sub-questions travel inside the same parcel.
 */
package com.talrotec.kyystuapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyystuapp.utils.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 精准训练题目
 */

public class SpecialTrainingQuestion implements Parcelable {

    private String id;//题目ID
    private List<String> answerList = new ArrayList<>();
    /**
     * Multiplier for the evaluation bounds in isRight: a type 10 or 11 question passes when
     * resultScore lies between 80 and 100 times this value.
     */
    private float pScore;
    /**
     * The typed response for questions without options; isRight overwrites it with its trimmed,
     * normalized form, and isFinish counts it as answered only if it holds something besides
     * semicolons.
     */
    private String userAnswer;
    private String audioText;//音频文本
    /**
     * An empty or null key makes a leaf count as right in isRight and as finished in isFinish. The
     * key may contain parenthesized optional parts, [a][b] alternatives and semicolon-separated
     * blanks, and isRight handles each of these forms.
     */
    private String answer;//正确答案
    /**
     * Graded by comparing its optionValue with answer, ignoring case, when the question has
     * options.
     */
    private Option userOption;//学生答案(选择题)
    private String createTime;//创建时间
    /**
     * Types 10 and 11 are graded by resultScore in isRight and count as finished in isFinish once
     * userAnswer is non-empty.
     */
    private int questionType;//题目类型
    private double score;//得分
    private int priority;//优先级
    private int doneCount;
    private int rightCount;//正确个数
    private int phaseTypeId;//学段类型ID
    private int multiQuestion;
    private String parentId;
    private String relationId;
    private String uuid;
    private String specialType;
    private int difficulty;//难度
    private String skillLevel;
    private String tagIds;//标签Id
    private String errorAnswer;
    private String text;//二级题干
    private String translation;
    private String analyzeText;//分析文本
    private List<Option> optionList = new ArrayList<>();//选项列表
    /**
     * A non-empty list makes this a parent whose correctness, completion and JSON come only from
     * its children.
     */
    private List<SpecialTrainingQuestion> questionList = new ArrayList<>();//子题列表
    private List<SpecialTrainingTag> tagList = new ArrayList<>();//标签列表
    private AudioPlayItem audioRes;//如果为语音题目，则为语音的播放信息
    /**
     * When true, isRight returns true for a leaf without comparing any answers.
     */
    private boolean mServiceRight = false;//是否服务判断
    /**
     * Read back through getPos as a Chinese numeral; the default 0 maps to "其他".
     */
    private int pos = 0;//大题序号
    private int bigQuestionId;//大题id
    private String bigQuestionIntro;
    private String bigQuestionName;
    private int subPos = -1;
    private int indexNumber;//点击卡片index
    private AudioPlayItem myAduioRes;//评测音频信息
    private int viewpagerPos;
    private int openEvalType;
    private int evalRecordSecond;//录音时长
    /**
     * Compared in isRight against 80 and 100 times pScore.
     */
    private double resultScore;//评测结果分

    public List<String> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }

    public float getpScore() {
        return pScore;
    }

    public void setpScore(float pScore) {
        this.pScore = pScore;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean ismServiceRight() {
        return mServiceRight;
    }

    public void setmServiceRight(boolean mServiceRight) {
        this.mServiceRight = mServiceRight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getAudioText() {
        return audioText;
    }

    public void setAudioText(String audioText) {
        this.audioText = audioText;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getPhaseTypeId() {
        return phaseTypeId;
    }

    public void setPhaseTypeId(int phaseTypeId) {
        this.phaseTypeId = phaseTypeId;
    }

    public int getMultiQuestion() {
        return multiQuestion;
    }

    public void setMultiQuestion(int multiQuestion) {
        this.multiQuestion = multiQuestion;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public String getSkillLevel() {
        return skillLevel;
    }

    public void setSkillLevel(String skillLevel) {
        this.skillLevel = skillLevel;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public String getErrorAnswer() {
        return errorAnswer;
    }

    public void setErrorAnswer(String errorAnswer) {
        this.errorAnswer = errorAnswer;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getAnalyzeText() {
        return analyzeText;
    }

    public void setAnalyzeText(String analyzeText) {
        this.analyzeText = analyzeText;
    }

    public List<SpecialTrainingQuestion> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<SpecialTrainingQuestion> subQuestionList) {
        this.questionList = subQuestionList;
    }

    /**
     * Chooses between the recursive path and the leaf path in isRight, isFinish and getJson; an
     * empty list means a leaf.
     */
    public boolean hasSubQuestion() {
        return questionList.size() > 0;
    }

    public List<SpecialTrainingTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<SpecialTrainingTag> tagList) {
        this.tagList = tagList;
    }

    public List<Option> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<Option> optionList) {
        this.optionList = optionList;
    }

    public Option getUserOption() {
        return userOption;
    }

    public void setUserOption(Option userOption) {
        this.userOption = userOption;
    }

    public AudioPlayItem getAudioRes() {
        return audioRes;
    }

    public void setAudioRes(AudioPlayItem audioRes) {
        this.audioRes = audioRes;
    }


    /**
     * A parent is right only if every child is right. For a leaf, rules are tried in order and the
     * first decisive one wins. Grading a typed leaf also rewrites answer and userAnswer in place
     * with their trimmed, normalized forms, so the getters return the changed strings afterwards.
     */
    public boolean isRight() {
        if (hasSubQuestion()) {
            //拥有小题时，需要子题为非空且全部正确时，此题目才为true
            for (int i = 0; i < questionList.size(); i++) {
                if (!questionList.get(i).isRight()) {
                    return false;
                }
            }
            return true;
        } else {
            // A leaf with mServiceRight set, or with no answer key, skips every check and reaches
            // the final return true.
            if (!mServiceRight && !TextUtils.isEmpty(answer)) {
                boolean result = false;
                if (questionType == 10 || questionType == 11) {//评测题正确标准
                    double mScore = getResultScore();
                    double pScore = getpScore();
                    // With pScore 1, a resultScore of 79 is wrong, 85 is right, and 120 is above
                    // 100, so it falls through to the text or option checks below; with pScore 0.5
                    // the bounds become 40 and 50.
                    if (mScore < 80 * pScore) {
                        return result;//评测结果小于80为错，否则为对
                    } else if (mScore >= 80 * pScore && mScore <= pScore * 100) {
                        return true;
                    }
                }
                // An empty option list means a typed answer. A null list goes to the option
                // comparison in the else branch.
                if (getOptionList() != null && getOptionList().size() == 0) {
                    if (userAnswer == null || userAnswer.trim().length() == 0) {
                        return result;//没有输入答案为空时，题目为false
                    }
                    // The key and the answer are normalized the same way, so "a, b" and "a,b"
                    // compare equal; ToDBC is applied only to the user side, at each comparison.
                    if (answer != null) {
                        answer = answer.trim();
                        if (isNeedToChange(answer)) {
                            answer = completeAnswer(answer);
                        }
                    }
                    userAnswer = userAnswer.trim();
                    if (isNeedToChange(userAnswer)) {
                        userAnswer = completeAnswer(userAnswer);
                    }
                    // Parentheses mark an optional part. For the key "(re)turn", s2 is "turn" and
                    // s4 is "return", and a match with either one is right; when ")" is the last
                    // character, s2 is the whole key. A miss falls through to the later rules.
                    if (answer.contains("(") && answer.contains(")")) {
                        String s1 = answer;
                        String a1 = answer;
                        String s2 = "";

                        if (answer.indexOf(")") + 1 < answer.length()) {
                            s2 = s1.substring(answer.indexOf(")") + 1);//正确答案去除（）之后的字符串，比如：（泪）或（反）
                        } else {
                            s2 = s1;
                        }

                        String s4 = a1.replace("(", "").replace(")", "");//正确答案去除（）字符后的字符串
                        s4 = s4.trim();
                        s2 = s2.trim();
                        if (ToDBC(userAnswer).equalsIgnoreCase(s2) || ToDBC(userAnswer).equalsIgnoreCase(s4)) {
                            return true;
                        }
                    }
                    // Handles several blanks separated by semicolons, some with bracketed
                    // alternatives. If the blank counts differ, the answer is wrong at once. Each
                    // bracketed blank must match one of its alternatives or the result is false. A
                    // mismatch on a plain blank breaks out with qq3 false and leaves the decision
                    // to the rules below. Example: the key "[a][b];c" with the answer "b;c"
                    // matches both blanks and returns true.
                    if (answer.contains("[") && answer.contains("]") && answer.contains(";") && userAnswer.contains(";")) {
                        String[] ans = answer.split(";");
                        String[] uans = userAnswer.split(";");
                        if (ans.length != uans.length) {
                            return false;
                        } else {
                            boolean qq1 = false;//是否含有不带[]的空
                            boolean qq2 = false;//带[]的空是否匹配
                            boolean qq3 = false;//不带[]的空是否匹配
                            for (int i = 0; i < ans.length; i++) {
                                String s = ans[i];
                                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(uans[i])) {
                                    return false;
                                } else {
                                    if (s.contains("[")) {
                                        // For "[a][b]", stripping gives "[a[b" and splitting on
                                        // "[" gives "", "a", "b". The leading empty entry cannot
                                        // match, because empty blanks were rejected just above.
                                        List<String> g = Arrays.asList(ans[i].replace("] ", "").replace("]", "").split("\\["));
                                        String s1 = uans[i];
                                        qq2 = false;
                                        for (int i1 = 0; i1 < g.size(); i1++) {
                                            if (g.get(i1).equalsIgnoreCase(ToDBC(s1))) {
                                                qq2 = true;
                                            }
                                        }
                                        if (!qq2) {
                                            return false;
                                        }
                                    } else {
                                        qq1 = true;
                                        qq3 = false;
                                        if (!ans[i].trim().equalsIgnoreCase(ToDBC(uans[i]))) {
                                            break;
                                        }
                                        qq3 = true;
                                    }
                                }
                            }
                            // If any plain blank was present, the bracketed and plain checks must
                            // both have passed; otherwise only the bracketed check counts.
                            if (qq1 ? qq3 && qq2 : qq2) {
                                return true;
                            }
                        }
                    }
                    // Whole-answer alternatives: the key "[colour][color]" accepts either word,
                    // ignoring case.
                    if (answer.contains("[") && answer.contains("]")) {
                        List<String> g = Arrays.asList(answer.replace("] ", "").replace("]", "").split("\\["));
                        for (int i = 0; i < g.size(); i++) {
                            if (g.get(i).equalsIgnoreCase(ToDBC(userAnswer))) {
                                return true;
                            }
                        }
                    }
                    // Last rule: a case-insensitive exact match against the normalized key.
                    if (answer != null && answer.equalsIgnoreCase(ToDBC(userAnswer))) {
                        return true;
                    }
                    return false;
                } else {
                    // A question with options is right only when the chosen option's value equals
                    // the key, ignoring case.
                    if (userOption == null || answer == null || !answer.equalsIgnoreCase(userOption.getOptionValue())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * True when the string has a space after a comma, period, question mark or semicolon, or
     * contains a right single quotation mark; these are exactly the cases completeAnswer changes.
     */
    private boolean isNeedToChange(String answer) {
        return answer.contains(", ")
                || answer.contains(". ")
                || answer.contains("? ")
                || answer.contains("; ")
                || answer.contains("’");
    }

    public String completeAnswer(String answer) {
        String a1 = answer;
        if (a1.contains("’")) {
            a1 = a1.replace("’", "'");
        }
        if (a1.contains(", ")) {
            a1 = a1.replace(", ", ",");
        }
        if (a1.contains(". ")) {
            a1 = a1.replace(". ", ".");
        }
        if (a1.contains("; ")) {
            a1 = a1.replace("; ", ";");
        }
        if (a1.contains("? ")) {
            a1 = a1.replace("? ", "?");
        }
        return a1;
    }

    /**
     * Tracks completion without grading anything. A parent is finished when all its children are.
     * A type 10 or 11 leaf needs a non-empty userAnswer, and a leaf with no answer key always
     * counts as finished. A typed leaf needs text other than semicolons alone, so ";;" is
     * unfinished and "a;" is finished. A leaf with options needs a chosen option.
     */
    public boolean isFinish() {
        if (hasSubQuestion()) {
            //拥有小题时，需要子题全部完成时，此题目才为true
            for (int i = 0; i < questionList.size(); i++) {
                if (!questionList.get(i).isFinish()) {
                    return false;
                }
            }
        } else {
            if (getQuestionType() == 10 || getQuestionType() == 11) {
                if (TextUtils.isEmpty(getUserAnswer())) {
                    return false;
                } else {
                    return true;
                }
            }
            if (!TextUtils.isEmpty(getAnswer())) {
                if (getOptionList().size() == 0) {
                    if (TextUtils.isEmpty(getUserAnswer())) {
                        return false;
                    } else {
                        if (!getUserAnswer().contains(";")) {
                            return true;
                        } else {
                            if (TextUtils.isEmpty(getUserAnswer().replace(";", ""))) {
                                return false;
                            }
                        }
                    }
                } else {
                    if (getUserOption() == null) {
                        return false;
                    }
                }
            }

        }
        return true;
    }

    /**
     * Builds a flat string with one {questionId=…,optionValue="…"}, fragment per leaf, depth-first
     * in child order. Each fragment ends with a comma, and nothing encloses the whole. A leaf with
     * id 7 and option B gives {questionId=7,optionValue="B"},, and an unanswered leaf gets an
     * empty value.
     */
    public String getJson() {
        String s = "";
        if (hasSubQuestion()) {
            for (SpecialTrainingQuestion subQuestion : questionList) {
                s += subQuestion.getJson();
            }
        } else {
            String s1 = userOption != null ? userOption.getOptionValue() : "";
            s += "{questionId=" + id + ",optionValue=\"" + s1 + "\"},";
        }
        return s;
    }

    public SpecialTrainingQuestion() {
    }

    /**
     * Must read in the same order writeToParcel writes, so any change on one side has to be
     * mirrored on the other. Fields that are never written, such as userAnswer, pScore,
     * resultScore, pos and mServiceRight, come back with their declared defaults.
     */
    protected SpecialTrainingQuestion(Parcel in) {
        id = in.readString();
        audioText = in.readString();
        answer = in.readString();
        createTime = in.readString();
        questionType = in.readInt();
        score = in.readDouble();
        priority = in.readInt();
        doneCount = in.readInt();
        rightCount = in.readInt();
        phaseTypeId = in.readInt();
        multiQuestion = in.readInt();
        parentId = in.readString();
        relationId = in.readString();
        uuid = in.readString();
        specialType = in.readString();
        difficulty = in.readInt();
        skillLevel = in.readString();
        tagIds = in.readString();
        errorAnswer = in.readString();
        text = in.readString();
        translation = in.readString();
        analyzeText = in.readString();
        audioRes = in.readParcelable(AudioPlayItem.class.getClassLoader());
        optionList = in.createTypedArrayList(Option.CREATOR);
        questionList = in.createTypedArrayList(SpecialTrainingQuestion.CREATOR);
        // tagList is filled by readList into a fresh list, to match the writeList call on the
        // write side.
        tagList = new ArrayList<>();
        in.readList(tagList, SpecialTrainingTag.class.getClassLoader());
        userOption = in.readParcelable(Option.class.getClassLoader());

    }

    public static final Creator<SpecialTrainingQuestion> CREATOR = new Creator<SpecialTrainingQuestion>() {
        @Override
        public SpecialTrainingQuestion createFromParcel(Parcel in) {
            return new SpecialTrainingQuestion(in);
        }

        @Override
        public SpecialTrainingQuestion[] newArray(int size) {
            return new SpecialTrainingQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(audioText);
        dest.writeString(answer);
        dest.writeString(createTime);
        dest.writeInt(questionType);
        dest.writeDouble(score);
        dest.writeInt(priority);
        dest.writeInt(doneCount);
        dest.writeInt(rightCount);
        dest.writeInt(phaseTypeId);
        dest.writeInt(multiQuestion);
        dest.writeString(parentId);
        dest.writeString(relationId);
        dest.writeString(uuid);
        dest.writeString(specialType);
        dest.writeInt(difficulty);
        dest.writeString(skillLevel);
        dest.writeString(tagIds);
        dest.writeString(errorAnswer);
        dest.writeString(text);
        dest.writeString(translation);
        dest.writeString(analyzeText);
        dest.writeParcelable(audioRes, flags);
        dest.writeTypedList(optionList);
        // Each child is written by its own writeToParcel, so a whole question tree goes into one
        // parcel.
        dest.writeTypedList(questionList);
        dest.writeList(tagList);
        dest.writeParcelable(userOption, flags);
    }

    public String getPos() {
        return changePos(pos);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getBigQuestionId() {
        return bigQuestionId;
    }

    public void setBigQuestionId(int bigQuestionId) {
        this.bigQuestionId = bigQuestionId;
    }

    public String getBigQuestionIntro() {
        return bigQuestionIntro;
    }

    public void setBigQuestionIntro(String bigQuestionIntro) {
        this.bigQuestionIntro = bigQuestionIntro;
    }

    public String getBigQuestionName() {
        return bigQuestionName;
    }

    public void setBigQuestionName(String bigQuestionName) {
        this.bigQuestionName = bigQuestionName;
    }

    /**
     * Maps 1 to 10 onto Chinese numerals, for example 3 gives "三"; every other value, including
     * the default 0 and anything above 10, gives "其他".
     */
    public String changePos(int pos) {
        String sus = "";
        if (pos == 1) {
            sus = "一";
        } else if (pos == 2) {
            sus = "二";
        } else if (pos == 3) {
            sus = "三";
        } else if (pos == 4) {
            sus = "四";
        } else if (pos == 5) {
            sus = "五";
        } else if (pos == 6) {
            sus = "六";
        } else if (pos == 7) {
            sus = "七";
        } else if (pos == 8) {
            sus = "八";
        } else if (pos == 9) {
            sus = "九";
        } else if (pos == 10) {
            sus = "十";
        } else {
            sus = "其他";
        }
        return sus;
    }

    public int getSubPos() {
        return subPos;
    }

    public void setSubPos(int subPos) {
        this.subPos = subPos;
    }


    public int getIndexNumber() {
        return indexNumber;
    }

    public void setIndexNumber(int indexNumber) {
        this.indexNumber = indexNumber;
    }

    public int getViewpagerPos() {
        return viewpagerPos;
    }

    public void setViewpagerPos(int viewpagerPos) {
        this.viewpagerPos = viewpagerPos;
    }

    public int getAnswerCount() {
        // The count comes from AppUtil.countBraceBlocks applied to text, the second-level stem.
        return AppUtil.countBraceBlocks(getText());
    }

    public String getHomeWorkQuestionType() {
        AudioPlayItem audioPlayItem = getAudioRes();
        // Returns "12" when audioRes exists and has a non-empty audio URL, and "13" otherwise,
        // including when audioRes is null.
        if (audioPlayItem != null) {
            if (!TextUtils.isEmpty(audioPlayItem.getAudioUrl())) {
                return "12";
            } else {
                return "13";
            }
        } else {
            return "13";
        }
    }

    /**
     * 全角转半角
     *
     * @param input String
     * @return 半角字符串
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space 12288 becomes an ASCII space. Code points 65281 to 65374 shift
            // down by 65248 onto ASCII 33 to 126, so full-width A (65313) becomes A (65). Every
            // other character passes through unchanged.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public int getOpenEvalType() {
        return openEvalType;
    }

    public void setOpenEvalType(int openEvalType) {
        this.openEvalType = openEvalType;
    }

    public int getEvalRecordSecond() {
        return evalRecordSecond;
    }

    public void setEvalRecordSecond(int evalRecordSecond) {
        this.evalRecordSecond = evalRecordSecond;
    }

    public double getResultScore() {
        return resultScore;
    }

    public void setResultScore(double resultScore) {
        this.resultScore = resultScore;
    }

    public AudioPlayItem getMyAduioRes() {
        return myAduioRes;
    }

    public void setMyAduioRes(AudioPlayItem myAduioRes) {
        this.myAduioRes = myAduioRes;
    }
}
