/*
 * Describes a training tag by int id, name and question id, and implements Parcelable so it can be
 * flattened into an Android Parcel. The Parcel constructor must read the fields in the same order
 * writeToParcel writes them.
 */
package com.talrotec.kyystuapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialTrainingTag implements Parcelable {

    private int id;
    private String name;
    private String questionId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Leaves id zero and both strings null, for callers that fill the fields through setters.
     */
    public SpecialTrainingTag() {
    }

    /**
     * Reads int, string, string, matching writeToParcel; swapping two reads would put a value into
     * the wrong field.
     */
    protected SpecialTrainingTag(Parcel in) {
        id = in.readInt();
        name = in.readString();
        questionId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(questionId);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling; newArray builds
     * typed arrays of the tag.
     */
    public static final Creator<SpecialTrainingTag> CREATOR = new Creator<SpecialTrainingTag>() {
        @Override
        public SpecialTrainingTag createFromParcel(Parcel in) {
            return new SpecialTrainingTag(in);
        }

        @Override
        public SpecialTrainingTag[] newArray(int size) {
            return new SpecialTrainingTag[size];
        }
    };

}
