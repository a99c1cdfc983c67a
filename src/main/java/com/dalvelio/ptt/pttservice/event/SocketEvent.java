package com.dalvelio.ptt.pttservice.event;

/**
 * A state change or received data of one socket connection, told apart by its id
 */
public class SocketEvent {
    private final int code;
    private final SocketEventType type;
    private final byte[] data;

    public SocketEvent(int code, SocketEventType type) {
        this(code, type, null);
    }

    public SocketEvent(int code, SocketEventType type, byte[] data) {
        this.code = code;
        this.type = type;
        this.data = data;
    }

    public SocketEventType getType() {
        return type;
    }

    /**
     * The connection id.
     */
    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }
}
