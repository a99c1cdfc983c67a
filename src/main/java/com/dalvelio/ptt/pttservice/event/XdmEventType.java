/*
 * States of the directory service: init results, errors, shutdown, refresh progress and the end of
 * a contact sync.
 */
package com.dalvelio.ptt.pttservice.event;

/**
 * Directory (XDM) states and requests
 */
public enum XdmEventType {
    XDM_INIT_SUCCESS,
    XDM_INIT_FAILURE,
    XDM_SYS_ERROR,
    XDM_SHUTDOWN,
    XDM_REFRESH_CANCEL,
    XDM_REFRESH_DIRECTORY,
    XDM_REFRESH_PROCESSING,
    XDM_REFRESH_OK,
    XDM_REFRESH_FAILURE,
    XDM_CONTACT_SYNC_FINISH
}
