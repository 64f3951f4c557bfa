/*
 * One page of a schoolwork query: paging counts, the query time as a long, and the page's
 * SchoolworkModel items, filled through setters only.
 */
package com.talrotec.kyystuapp.model.schoolwork;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolworkResult implements Serializable {

    private int totalCount;
    private int totalPage;
    private int pageSize;
    private int currPage;
    private long queryTime;
    /**
     * Starts empty rather than null; setObject replaces it with the caller's list, null included.
     */
    private List<SchoolworkModel> object = new ArrayList<>();

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public void setObject(List<SchoolworkModel> object) {
        this.object = object;
    }

}
