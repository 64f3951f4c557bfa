package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class AlbumModel implements Serializable {

    private int id;
    private String name;
    private String previewImg;
    private int enable;
    private long createTime;
    private int isDelete;
    private int priority;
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

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public int getEnable() {
        return enable;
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

    public int getIsDelete() {
        return isDelete;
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

    public String getCartoonIds() {
        return cartoonIds;
    }

    public void setCartoonIds(String cartoonIds) {
        this.cartoonIds = cartoonIds;
    }

    public int getCartoonCount() {
        return cartoonCount;
    }

    public void setCartoonCount(int cartoonCount) {
        this.cartoonCount = cartoonCount;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

}
