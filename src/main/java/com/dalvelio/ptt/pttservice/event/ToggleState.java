package com.dalvelio.ptt.pttservice.event;

/**
 * Network usable again (ABLE) or lost (DISABLE)
 */
public enum ToggleState {
    ABLE,
    DISABLE
}
