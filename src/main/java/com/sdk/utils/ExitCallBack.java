package com.sdk.utils;

/**
 * The game's answer to the exit dialog: ok() quits, cannel() goes back to the game.
 */
public interface ExitCallBack {
    void ok();

    void cannel();
}
