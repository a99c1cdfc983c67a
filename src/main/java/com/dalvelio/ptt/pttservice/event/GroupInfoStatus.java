package com.dalvelio.ptt.pttservice.event;

/**
 * Kinds of GroupEvent
 */
public enum GroupInfoStatus {
    GROUP_INFO_OK,
    GROUP_INFO_DELETE
}
