/*
 * Query result that adds a payment-channel flag and an integer channel code to QueryResult, with
 * plain accessors for each.
 */
package com.talrotec.kyystuapp.model;

/**查询支付方式
 */
public class PayChannelQueryResult extends QueryResult{

    private boolean ipaEnable;
    private int payChannel;

    public boolean isIpaEnable() {
        return ipaEnable;
    }

    public void setIpaEnable(boolean ipaEnable) {
        this.ipaEnable = ipaEnable;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }
}
