/*
 * Extends QueryResult with prepay data: a return flag, a nonce string, a sign and a prepay id.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class WXPrePayQueryResult extends QueryResult implements Serializable {

    /**
     * returnResult is separate from the inherited isResult, and the two are set independently.
     */
    private boolean returnResult;
    private String nonceString;
    /**
     * sign has only a setter, so it is carried but not read back here.
     */
    private String sign;
    private String prepayId;

    public boolean isReturnResult() {
        return returnResult;
    }

    public void setReturnResult(boolean returnResult) {
        this.returnResult = returnResult;
    }

    public String getNonceString() {
        return nonceString;
    }

    public void setNonceString(String nonceString) {
        this.nonceString = nonceString;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

}
