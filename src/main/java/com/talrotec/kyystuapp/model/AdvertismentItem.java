/*
 * A serializable advert with a link and a picture URL; the link can be set, but this class offers
 * no getter for it.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class AdvertismentItem implements Serializable {

    private String adverUrl;
    private String picUrl;

    public void setAdverUrl(String adverUrl) {
        this.adverUrl = adverUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

}
