/*
 * Holds a unit's lesson id, number and name, its unit id, name and type, a data string and a list
 * of ResItem. Every value is stored as given.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnitRes implements Serializable {

    private long lessonId;
    /**
     * lessonNo is a string while lessonId is a long, so the two are never interchangeable.
     */
    private String lessonNo;
    private String lessonName;
    private long unitId;
    private String unitName;
    /**
     * unitType is a long code and defaults to zero.
     */
    private long unitType;
    /**
     * data is an opaque string returned exactly as stored.
     */
    private String data;
    /**
     * Starts empty; only a setter exists, and it stores the passed list by reference.
     */
    private List<ResItem> resItemList = new ArrayList<>();

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public long getUnitType() {
        return unitType;
    }

    public void setUnitType(long unitType) {
        this.unitType = unitType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResItemList(List<ResItem> resItemList) {
        this.resItemList = resItemList;
    }

}
