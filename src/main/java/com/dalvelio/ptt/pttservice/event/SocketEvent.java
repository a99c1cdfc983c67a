package com.dalvelio.ptt.pttservice.event;

/**
 * A state change or received data of one socket connection, told apart by its id
 */
public class SocketEvent {
    private final int socketId;
    private final SocketEventType type;
    private final byte[] data;

    public SocketEvent(int socketId, SocketEventType type) {
        this(socketId, type, null);
    }

    public SocketEvent(int socketId, SocketEventType type, byte[] data) {
        this.socketId = socketId;
        this.type = type;
        this.data = data;
    }

    public SocketEventType getType() {
        return type;
    }

    /**
     * The connection id.
     */
    public int getSocketId() {
        return socketId;
    }

    public byte[] getData() {
        return data;
    }
}
