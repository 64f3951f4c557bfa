/*
 * Pairs an answer id string with a float score; both are stored exactly as set, and the score
 * defaults to zero.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class StaskAnswer implements Serializable {

    private float score;
    private String answerId;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

}
