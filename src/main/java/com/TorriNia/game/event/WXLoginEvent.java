/*
 * Immutable result of a WeChat authorization: a success flag held as an int, and the authorization
 * code returned.
 */
package com.TorriNia.game.event;

/**
 * 微信授权结果：result 1为成功，code 授权码
 */
public class WXLoginEvent {

    private final int result;
    private final String code;

    public WXLoginEvent(int result, String code) {
        this.result = result;
        this.code = code;
    }

    public int getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }
}
