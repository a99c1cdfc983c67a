/*
 * Connection changes and received data reported for one socket.
 */
package com.dalvelio.ptt.pttservice.event;

/**
 * Kinds of SocketEvent
 */
public enum SocketEventType {
    SOCKET_CONNECTED,
    SOCKET_DISCONNECTED,
    SOCKET_RECVDATA,
    SOCKET_EXCEPTION
}
