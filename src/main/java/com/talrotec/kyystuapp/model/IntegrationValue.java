/*
 * Holds one action record: an int action type, the id string of the related object and a float
 * value. No checks are made, and LessonItem gives each lesson an empty instance of this class by
 * default.
 */
package com.talrotec.kyystuapp.model;

/**
 * 得到的点赞&魔法值对象
 */
public class IntegrationValue {

    private int actionType;

    // 对象ID
    private String relationId;

    private float actionValue;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public float getActionValue() {
        return actionValue;
    }

    public void setActionValue(float actionValue) {
        this.actionValue = actionValue;
    }
}
