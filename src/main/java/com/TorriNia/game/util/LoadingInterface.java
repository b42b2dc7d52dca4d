/*
 * Contract for showing a loading dialog, with a flag and text, and for closing it.
 */
package com.TorriNia.game.util;

/**
 * 广告按需加载时的加载框
 */
public interface LoadingInterface {

    void closeGameLoadingDialog();

    void showGameLoading(boolean claseLoad, String showText);
}
