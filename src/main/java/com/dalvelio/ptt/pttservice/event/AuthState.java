package com.dalvelio.ptt.pttservice.event;

/**
 * Licence check progress, posted by AuthManager
 */
public enum AuthState {
    AUTH_ENTRY,
    AUTH_REQ,
    AUTH_SUCCESS,
    AUTH_FAILURE,
    AUTH_TIMEOUT,
    AUTH_EXCEPTION
}
