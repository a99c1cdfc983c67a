package com.dalvelio.ptt.ui.widget;

/**
 * Receives the index letter under the finger on a SortSideBar.
 */
public interface LetterChangeListener {

    void onTouchingLetterChanged(String letter);
}
