package com.dalvelio.ptt.ui.clear;

/**
 * Events of a clear operation.
 */

public enum UiEvent
{
    /**
     * Outcome of a clear operation: it either completed or was interrupted.
     */
    CLEAR_FINISHED,
    CLEAR_INTERRUPT
}
