/*
 * Serializable holder for payment account settings of two providers: for Alipay, the partner id,
 * RSA private key and seller account; for WeChat Pay, the app id, merchant id and secret. Its
 * accessors only read or write these strings.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

/**支付账号信息
 */
public class PayInfo implements Serializable{
    /**
     * None of the six fields is transient, so default Java serialization writes every one of them,
     * keys and secrets included.
     */
    private String alipay_partner;       //商户号
    private String alipay_rsa_private;  //商户秘密key
    private String alipay_seller;       //商户收益人账号
    private String wechat_appid;
    private String wechat_mch_id;
    private String wechat_secret;

    public String getAlipay_partner() {
        return alipay_partner;
    }

    public void setAlipay_partner(String alipay_partner) {
        this.alipay_partner = alipay_partner;
    }

    public String getAlipay_rsa_private() {
        return alipay_rsa_private;
    }

    public void setAlipay_rsa_private(String alipay_rsa_private) {
        this.alipay_rsa_private = alipay_rsa_private;
    }

    public String getAlipay_seller() {
        return alipay_seller;
    }

    public void setAlipay_seller(String alipay_seller) {
        this.alipay_seller = alipay_seller;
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
}
