/*
 * Holds one training entry's int id, priority and action value, its name, and a long tag id that
 * can be set but not read back here.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class SpecialTraining implements Serializable {

    private int id;
    private int priority;
    /**
     * actionValue is an int code passed through unchanged; it defaults to zero like id and
     * priority.
     */
    private int actionValue;
    private String name;
    private long tagId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getActionValue() {
        return actionValue;
    }

    public void setActionValue(int actionValue) {
        this.actionValue = actionValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

}
