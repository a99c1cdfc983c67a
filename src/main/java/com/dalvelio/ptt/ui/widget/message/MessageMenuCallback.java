package com.dalvelio.ptt.ui.widget.message;

/**
 * Actions of the message menu.
 */
public interface MessageMenuCallback {

    void copyMessage();

    void resendMessage();
}
