/*
 * Extends QueryResult with a list of PartItem that starts empty and non-null; setPartList replaces
 * it with the caller's list reference, and getPartList returns that live list.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PartListQueryResult extends QueryResult implements Serializable {

    private List<PartItem> partList = new ArrayList<>();

    public List<PartItem> getPartList() {
        return partList;
    }

    public void setPartList(List<PartItem> partList) {
        this.partList = partList;
    }

}
