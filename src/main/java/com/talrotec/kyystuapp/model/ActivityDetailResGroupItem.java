/*
 * A serializable group of resource items with its id, grade ids, upload value, description and
 * name; unset int fields stay 0 and strings stay null.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityDetailResGroupItem implements Serializable {

    private int id;
    private String[] gradeIds;
    private int upload;
    private String desc;
    private String name;
    /**
     * Starts as an empty list, so getList() is not null unless setList(null) is called. setList
     * keeps the caller's list object rather than copying it.
     */
    private List<ActivityDetailResItem> list = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGradeIds(String[] gradeIds) {
        this.gradeIds = gradeIds;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ActivityDetailResItem> getList() {
        return list;
    }

    public void setList(List<ActivityDetailResItem> list) {
        this.list = list;
    }

}
