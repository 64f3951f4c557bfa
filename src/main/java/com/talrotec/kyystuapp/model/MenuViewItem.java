/*
 * Holds one menu entry's image, name, action and url as plain strings, each stored exactly as
 * passed to its setter and null until set.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class MenuViewItem implements Serializable {

    /**
     * image has only a setter, but the value still goes into the serialized form.
     */
    private String image;
    private String name;
    private String action;
    private String url;

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
