/*
 * A serializable album: id, name, preview image, enable and delete flags as ints, creation time,
 * priority, its cartoon ids as one string, a cartoon count and a new-item flag.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class AlbumModel implements Serializable {

    private int id;
    private String name;
    private String previewImg;
    private int enable;
    /**
     * createTime is a long; unset, it is 0.
     */
    private long createTime;
    private int isDelete;
    /**
     * priority is a plain int with a getter and setter; no ordering is applied in this class.
     */
    private int priority;
    /**
     * cartoonIds and cartoonCount are set separately, and nothing here keeps the count in line
     * with the ids string.
     */
    private String cartoonIds;
    private int cartoonCount;
    private int isNew;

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

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCartoonIds(String cartoonIds) {
        this.cartoonIds = cartoonIds;
    }

    public void setCartoonCount(int cartoonCount) {
        this.cartoonCount = cartoonCount;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

}
