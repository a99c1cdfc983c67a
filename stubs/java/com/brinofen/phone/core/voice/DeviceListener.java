package com.brinofen.phone.core.voice;

/**
 * Stand-in for the VoIP SDK's DeviceListener, which is not in the tree: the connection state of a
 * device and system events. Status numbers and texts of Reason are this stand-in's own.
 */
public interface DeviceListener {

    enum Reason {
        UNKNOWN(-1, "Unknown error"),
        KICKEDOFF(1, "The account logged in on another device"),
        INVALIDPROXY(2, "Invalid proxy");

        private final int status;
        private final String value;

        Reason(int status, String value) {
            this.status = status;
            this.value = value;
        }

        public int getStatus() {
            return status;
        }

        public String getValue() {
            return value;
        }
    }

    enum CCPEvents {
        SYSCallComing
    }

    enum NetworkState {
        NONE, WIFI, MOBILE
    }

    /** Not chosen by the stand-in (no network of its own); CCPService.apn stays null. */
    enum APN {
    }

    void onConnected();

    void onDisconnect(Reason reason);

    void onReceiveEvents(CCPEvents events);
}
