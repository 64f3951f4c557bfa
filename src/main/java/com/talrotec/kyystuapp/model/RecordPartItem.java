/*
 * Records one scored part: its name, score out of allScore, HTML content and a list of per-label
 * scores held in lableItem.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordPartItem implements Serializable {

    private String partName;
    private double score;
    /**
     * Nothing ties score to allScore; a caller that divides them must handle an allScore of zero.
     */
    private double allScore;
    /**
     * htmlContent is stored verbatim, with no escaping or parsing here.
     */
    private String htmlContent;
    /**
     * Starts as an empty ArrayList; setLableList replaces it with the caller's reference.
     */
    private List<lableItem> lableList = new ArrayList<>();

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getAllScore() {
        return allScore;
    }

    public void setAllScore(double allScore) {
        this.allScore = allScore;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setLableList(List<lableItem> lableList) {
        this.lableList = lableList;
    }

    /**
     * Nested static, so it needs no enclosing RecordPartItem; it must stay Serializable for the
     * outer list to serialize.
     */
    public static class lableItem implements Serializable {

        private String labelName;
        private double score;
        private double allScore;
        /**
         * questionId is a long here, while QuestionListItem and StaskQuestion hold question ids as
         * strings.
         */
        private long questionId;

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public double getAllScore() {
            return allScore;
        }

        public void setAllScore(double allScore) {
            this.allScore = allScore;
        }

        public long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

    }
}
