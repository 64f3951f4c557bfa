/*
 * Holds a question id and its float score together with the list of StaskAnswer given for it.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StaskQuestion implements Serializable {

    private String questionId;
    private float score;
    /**
     * Starts empty and non-null; getAnswerList returns the live list, so adding to it changes this
     * question, and setAnswerList stores the caller's list itself.
     */
    private List<StaskAnswer> answerList = new ArrayList<>();

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public List<StaskAnswer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<StaskAnswer> answerList) {
        this.answerList = answerList;
    }

}
