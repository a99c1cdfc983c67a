package com.dalvelio.ptt.receiver;

/**
 * The event of key down/up.
 *
 */
public enum PttKeyEvent
{
    /**
     * The receiver posts only PTT_KEY_DOWN, PTT_KEY_UP and BOOT_COMPLETED.
     */
    NONE,
    PTT_KEY_DOWN,
    PTT_KEY_UP,
    PTT_KEY_ENTRY,
    BOOT_COMPLETED
}
