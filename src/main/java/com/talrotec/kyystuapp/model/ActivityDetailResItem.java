/*
 * A serializable resource entry holding an id, an int type, a path, a picture URL and a name.
 * Every field has a getter and a setter; ints default to 0 and strings to null until set. It is
 * the element type of ActivityDetailResGroupItem's list, so that list serializes along with its
 * group.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class ActivityDetailResItem implements Serializable {

    private int id;
    private int type;
    private String path;
    private String picUrl;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
