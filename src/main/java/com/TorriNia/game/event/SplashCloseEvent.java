/*
 * Empty marker event with no fields, created through createData.
 */
package com.TorriNia.game.event;

/**
 * 游戏加载完成，关闭启动页
 */
public class SplashCloseEvent {

    public static SplashCloseEvent createData() {
        return new SplashCloseEvent();
    }
}
