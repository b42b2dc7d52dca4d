/*
 * Carries the result code, optional order id and payment type of a WeChat payment back to JS,
 * built through the two static factories.
 */
package com.TorriNia.game.data;

/**
 * 微信支付结果回调给JS：code 结果码，orderid 订单号，type 支付方式
 */
public class WechatPayCallback {

    private int code;
    /**
     * An Integer rather than an int, so it stays null when the two-argument factory builds the
     * object.
     */
    private Integer orderid;
    private int type;

    public static WechatPayCallback createData(int code, int type) {
        WechatPayCallback data = new WechatPayCallback();
        data.code = code;
        data.type = type;
        return data;
    }

    public static WechatPayCallback createData(int code, int orderid, int type) {
        // Reuses the two-argument factory for code and type, then adds the order id.
        WechatPayCallback data = createData(code, type);
        data.orderid = orderid;
        return data;
    }
}
