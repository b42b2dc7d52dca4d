/*
 * Describes a custom ad: placement key, image address, target address and type. It only exposes
 * getters, and nothing in the class assigns the fields.
 */
package com.TorriNia.game.data;

/**
 * 自定义广告：config 位置(banner_ad为横幅)，url 图片地址，path 下载或链接地址，type 1为打开链接
 */
public class CustomizeData {

    private String config;
    private String url;
    private String path;
    private String type;

    public String getConfig() {
        return config;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }
}
