/*
 * Immutable carrier of the single int result of a WeChat payment response.
 */
package com.TorriNia.game.event;

/**
 * 微信支付结果：result 为微信的errCode
 */
public class WxPayEvent {

    private final int result;

    public WxPayEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
