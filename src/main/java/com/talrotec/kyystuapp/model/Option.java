/*
 * Describes one answer option by value, int id, owning question id, priority and content. It
 * implements Parcelable so it can be flattened into an Android Parcel and rebuilt through CREATOR.
 * The Parcel constructor and writeToParcel must handle the five fields in the same order.
 */
package com.talrotec.kyystuapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Option implements Parcelable {

    private String optionValue;
    private int id;
    private String questionId;
    private int priority;
    private String content;

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Leaves the strings null and the ints zero, for callers that fill the fields through setters.
     */
    public Option() {
    }

    /**
     * Reads in the exact order writeToParcel wrote: string, int, string, int, string; reordering
     * one read shifts every later value into the wrong field.
     */
    protected Option(Parcel in) {
        optionValue = in.readString();
        id = in.readInt();
        questionId = in.readString();
        priority = in.readInt();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionValue);
        dest.writeInt(id);
        dest.writeString(questionId);
        dest.writeInt(priority);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling; newArray lets it build
     * typed Option arrays.
     */
    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

}
