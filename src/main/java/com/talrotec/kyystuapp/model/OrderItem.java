/*
 * Holds one order record: order, package and user ids as longs, state and type codes as ints, and
 * operator, dates, reason, digest and names as strings. Most fields have only a setter, so the
 * values readable here are the order id, user id, book type, create time, package name and user
 * name. Every value is stored as given, with no checks.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field stops earlier serialized orders from being read back.
 */
public class OrderItem implements Serializable {

    /**
     * The ids are longs, so values beyond the int range are kept intact.
     */
    private long orderId;
    private long packageId;
    private long userId;
    /**
     * bookState, bookType and state are raw int codes; any int is accepted and each defaults to
     * zero.
     */
    private int bookState;
    private int bookType;
    private int state;
    private String operateCode;
    private String operator;
    /**
     * Dates and times stay as strings and are never parsed; createTime comes back exactly as it
     * was set.
     */
    private String openDate;
    private String reason;
    private String createTime;
    /**
     * md5Str is stored as given; nothing here computes or verifies it.
     */
    private String md5Str;
    private int useTime;
    private String packageName;
    private String confirmOp;
    private String userName;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setBookState(int bookState) {
        this.bookState = bookState;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setOperateCode(String operateCode) {
        this.operateCode = operateCode;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMd5Str(String md5Str) {
        this.md5Str = md5Str;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setConfirmOp(String confirmOp) {
        this.confirmOp = confirmOp;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
