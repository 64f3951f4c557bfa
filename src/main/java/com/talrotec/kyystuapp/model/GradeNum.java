/*
 * Holds a grade label, its numeric id and a selected flag, all set together by the constructor.
 * The fields are public as well as wrapped by accessors, so callers can change them either way.
 */
package com.talrotec.kyystuapp.model;

public class GradeNum {

    public String grade;
    public int gradeId;
    public boolean select;

    public GradeNum(String grade, int gradeId, boolean select) {
        this.grade = grade;
        this.gradeId = gradeId;
        this.select = select;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }
}
