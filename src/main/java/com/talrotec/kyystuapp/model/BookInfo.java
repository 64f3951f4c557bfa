/*
 * Stores a validated copy of some JSON object text; getFromJson is the only way to set it.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A book's saved state, kept as the JSON text it was stored as.
 */
public class BookInfo implements Serializable {

    private String jsonInfo;

    public String getJsonInfo() {
        return jsonInfo;
    }

    /** The BookInfo of that JSON object text, or null when the text is no JSON object. */
    public static BookInfo getFromJson(String json) {
        try {
            BookInfo info = new BookInfo();
            // Parsing and then calling toString stores the compact form, so spaces in the input
            // are dropped: { "a" : 1 } becomes {"a":1}.
            info.jsonInfo = new JSONObject(json).toString();
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
