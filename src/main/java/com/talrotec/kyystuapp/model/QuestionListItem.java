/*
 * Identifies a question within a collection and a paper, with a number tag, a parent id and a
 * state code, all stored as given.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class QuestionListItem implements Serializable {

    private String collectionId;
    /**
     * questionId and paperId are strings, so compare them with equals, not ==.
     */
    private String questionId;
    private String numberTag;
    /**
     * parentId is a long that defaults to zero, so zero cannot be told apart from unset.
     */
    private long parentId;
    private String paperId;
    /**
     * state is an int code with only a setter.
     */
    private int state;

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setNumberTag(String numberTag) {
        this.numberTag = numberTag;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setState(int state) {
        this.state = state;
    }

}
