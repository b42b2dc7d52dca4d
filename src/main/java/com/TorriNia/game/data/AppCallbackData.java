/*
 * Bundles a result code, a status message and an optional pass-through type for a callback to JS.
 * The static factories set the fields directly, since the class has no setters.
 */
package com.TorriNia.game.data;

/**
 * 回调给JS的数据：code 结果码，msg 状态，type 透传类型
 */
public class AppCallbackData {

    private String code;
    private String msg;
    private String type;

    public static AppCallbackData createData(String code, String msg) {
        // The two-argument form leaves type null.
        return createData(code, msg, null);
    }

    public static AppCallbackData createData(String code, String msg, String type) {
        AppCallbackData data = new AppCallbackData();
        data.code = code;
        data.msg = msg;
        data.type = type;
        return data;
    }
}
