package com.dalvelio.ptt.ui.widget.message;

/**
 * Row kinds of the chat list; ChatMessageAdapter uses the ordinals as view types.
 */
public enum MessageType {
    MESSAGE_TYPE_INVALID,
    MESSAGE_TYPE_TIME_TITLE,
    MESSAGE_TYPE_MINE_AUDIO,
    MESSAGE_TYPE_OTHER_AUDIO,
    MESSAGE_TYPE_MINE_GIF_IMAGE,
    MESSAGE_TYPE_OTHER_GIF_IMAGE,
    MESSAGE_TYPE_MINE_IMAGE,
    MESSAGE_TYPE_OTHER_IMAGE,
    MESSAGE_TYPE_MINE_TETX,
    MESSAGE_TYPE_OTHER_TEXT,
    MESSAGE_TYPE_MINE_GIF,
    MESSAGE_TYPE_OTHER_GIF
}
