/*
 * Describes a purchasable package: id, name, description, type code, price and url. Only name and
 * url can be read back; the rest are set and travel in the serialized form.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class ProductItem implements Serializable {

    private long packageId;
    private String packageName;
    private String desc;
    private int packageType;
    /**
     * price is a long, and this class fixes no unit for it, so callers must agree on its scale.
     */
    private long price;
    private String url;

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
