/*
 * Pairs a unit id with a grades string and a zip file name; the accessors do no validation, and
 * the fields default to 0 or null.
 */
package com.talrotec.kyystuapp.model;

/**
 * 单元pk对应的课本
 */
public class FightingBookItem {

    private String grades;
    private long unitId;
    private String zipFile;

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }
}
