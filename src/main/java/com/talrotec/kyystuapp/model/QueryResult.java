/*
 * Base class for PartListQueryResult, PayQueryResult and WXPrePayQueryResult; callers test
 * isResult and read getMsg.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

/**
 * A server query's answer: whether it succeeded, its message, the parsed object and the paging figures.
 */
public class QueryResult implements Serializable {

    private boolean result;
    private String msg;
    /**
     * object is typed Object and can only be set, so the subclasses carry their typed data in
     * fields of their own.
     */
    private Object object;
    /**
     * timestamp is kept as text; size and totalPage are longs stored without checks.
     */
    private String timestamp;
    private long size;
    private long totalPage;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTotalPage(long totalPage) {
        this.totalPage = totalPage;
    }

}
