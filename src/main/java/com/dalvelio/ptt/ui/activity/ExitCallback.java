/*
 * Callback with one hook, onFinish; ActivityExitCallback implements it to close an activity.
 */
package com.dalvelio.ptt.ui.activity;

public interface ExitCallback {
    void onFinish();
}
