package com.dalvelio.ptt.ui.widget;

/**
 * Receives a tap in the emoji grid.
 */
public interface EmojiPageListener {

    /**
     * position is the index into EmojiManager's codes; the delete cell of a page reports the index
     * after the page's last emoji.
     */
    void onEmojiSelected(int position, int page);
}
