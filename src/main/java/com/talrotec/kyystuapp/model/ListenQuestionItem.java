/*
 * A serializable question entry: a long id, a double score, the answer text, evaluation text and
 * two int type codes, openEvalType and questionType.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class ListenQuestionItem implements Serializable {

    private long id;
    /**
     * score is a double, so fractional scores are kept; unset, it is 0.0.
     */
    private double score;
    private String answer;
    /**
     * evalContent has only a setter here.
     */
    private String evalContent;
    private int openEvalType;
    private int questionType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setEvalContent(String evalContent) {
        this.evalContent = evalContent;
    }

    public int getOpenEvalType() {
        return openEvalType;
    }

    public void setOpenEvalType(int openEvalType) {
        this.openEvalType = openEvalType;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

}
