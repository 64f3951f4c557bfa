/*
 * Describes one resource by id, type and url strings, stored as given; only the url can be read
 * back.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class StaskSubjectRes implements Serializable {

    private String resId;
    private String resType;
    private String resUrl;

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

}
