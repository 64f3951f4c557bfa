/*
 * Extends QueryResult with a list of AudioPlayItem entries; the accessors store and return the
 * same list reference.
 */
package com.talrotec.kyystuapp.model;

import com.talrotec.kyybase.aidl.AudioPlayItem;

import java.util.List;

public class AudioListQueryResult extends QueryResult {

    private List<AudioPlayItem> list;

    public List<AudioPlayItem> getList() {
        return list;
    }
    public void setList(List<AudioPlayItem> list) {
        this.list = list;
    }
}
