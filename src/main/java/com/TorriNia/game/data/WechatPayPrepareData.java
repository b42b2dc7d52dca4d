/*
 * Read-only holder of the fields a WeChat Pay prepay request needs, plus the game's own order id.
 * It has only getters, and no code here fills the fields.
 */
package com.TorriNia.game.data;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付预下单数据
 */
public class WechatPayPrepareData {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    /**
     * Gson maps the JSON key "package" onto packageX, because package is a Java keyword and cannot
     * name a field.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;
    private int orderid;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }

    public int getOrderid() {
        return orderid;
    }
}
