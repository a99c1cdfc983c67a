/*
 * Holds one command frame for the reader thread: cmd and subCmd select the command, data holds the
 * payload and segmentFlag marks segment order. The second constructor copies the first length
 * bytes of data, zero-padding when data is shorter.
 */
package com.bluetooth.handmic;

import java.util.Arrays;

class Packet {
    final BtCore core;

    byte cmd;
    byte subCmd;
    byte data[];
    int dataLength;
    byte segmentFlag;
    int segmentOffset;
    int sentLength;

    Packet(BtCore core) {
        this.core = core;
        this.cmd = 0;
        this.subCmd = 0;
        this.data = null;
        this.dataLength = 0;
        this.segmentFlag = 0;
        this.segmentOffset = 0;
        this.sentLength = 0;
    }

    Packet(BtCore core, byte cmd, byte subCmd, byte data[], int length) {
        this.core = core;
        this.cmd = cmd;
        this.subCmd = subCmd;
        this.dataLength = length;
        if (data != null)
            this.data = Arrays.copyOf(data, length);
        this.segmentFlag = 0;
        this.segmentOffset = 0;
        this.sentLength = 0;
    }
}
