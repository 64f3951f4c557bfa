/*
 * Pairs a url with a content string in a serializable holder; both start null and keep exactly
 * what the setters receive.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class NetPostModel implements Serializable {

    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
