/*
 * Extends QueryResult, so a caller checks the inherited result and message first, then reads the
 * payment data: an order string, WeChat Pay app id, merchant id and secret, the fee, trade number,
 * name, url and a pay type code. Every field is stored exactly as set, and payType alone has no
 * getter.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class PayQueryResult extends QueryResult implements Serializable {

    private String orderString;
    /**
     * The three wechat_ fields keep their underscores, and their getters and setters use the same
     * spelling.
     */
    private String wechat_appid;
    private String wechat_mch_id;
    private String wechat_secret;
    /**
     * fee is a double, so fractional amounts are held as binary floating point rather than as
     * exact decimals.
     */
    private double fee;
    private String tradeNo;
    private String name;
    private String url;
    /**
     * payType defaults to zero and has only a setter, so nothing reading this class can branch on
     * it.
     */
    private int payType;

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public String getWechat_appid() {
        return wechat_appid;
    }

    public void setWechat_appid(String wechat_appid) {
        this.wechat_appid = wechat_appid;
    }

    public String getWechat_mch_id() {
        return wechat_mch_id;
    }

    public void setWechat_mch_id(String wechat_mch_id) {
        this.wechat_mch_id = wechat_mch_id;
    }

    public String getWechat_secret() {
        return wechat_secret;
    }

    public void setWechat_secret(String wechat_secret) {
        this.wechat_secret = wechat_secret;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

}
