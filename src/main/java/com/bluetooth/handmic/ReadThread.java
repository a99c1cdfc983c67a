/*
 * Connects the Bluetooth socket, reads it into a 1024-byte buffer and parses the stream as a state
 * machine kept in parseState. After a 14-byte initial word is accepted, bytes are scanned for
 * frame starts. 128-byte audio frames go to the audio source, and escaped command frames are
 * decoded, checked and assembled, possibly across segments, into a Packet whose key or volume
 * report is posted to the core handler. Each parser returns how far it consumed, and unconsumed
 * bytes move to the buffer front so the next read appends to them. Failures post message 513, and
 * when reading ends the core's version and flags are reset.
 */
package com.bluetooth.handmic;

import java.io.IOException;
import java.io.InputStream;

class ReadThread extends Thread {
    final BtCore core;
    /**
     * Volatile so that the stream set by run and cleared by stopReading is seen across threads.
     */
    private volatile InputStream socketInput = null;
    // 0 init, 1 read data, 2 audio frame, 3 command frame
    private int parseState = 0;
    /**
     * Packet under assembly: created at a frame head, kept across segments and cleared only after
     * its last segment is handled.
     */
    private Packet packet;

    ReadThread(BtCore core, String name) {
        super(name);
        this.core = core;
    }

    /**
     * Consumes as many whole units of recv[0..size) as possible and returns the first unconsumed
     * index. A handler that cannot finish its unit ends the pass early, so run keeps the rest for
     * the next read.
     */
    private int processReceived(byte recv[], int size) {
        int curPos = 0;

        while (curPos < size) {
            switch (parseState) {
                case 0: // waiting for the initial word
                    curPos = initProcessor(recv, size, curPos);
                    if (parseState == 0) {
                        // initial word not complete, or refused, wait for more data
                        return curPos;
                    }
                    break;
                case 1: // looking for the next frame start
                    curPos = scanFrameStart(recv, size, curPos);
                    if (parseState == 1) {
                        // data not complete, wait for more data
                        BtCore.log.debug("ReadThread receivedDataProcessing RECV_STATE_READ_DATA divided curPos " + curPos);
                        return curPos;
                    }
                    break;
                case 2: // audio frame
                    int tmpPos = audioProcessor(recv, size, curPos);
                    if (tmpPos == curPos) {
                        // data not complete, wait for more data
                        BtCore.log.debug("ReadThread receivedDataProcessing data divided curPos " + curPos);
                        return curPos;
                    } else {
                        curPos = tmpPos;
                    }
                    break;
                case 3: // command frame
                    tmpPos = cmdProcessor(recv, size, curPos);
                    if (tmpPos == curPos) {
                        // data not complete, wait for more data
                        BtCore.log.debug("ReadThread receivedDataProcessing data divided curPos " + curPos);
                        return curPos;
                    } else {
                        curPos = tmpPos;
                    }
                    break;
                default:
                    break;
            }

        }

        return curPos;
    }

    private int initProcessor(byte data[], int size, int curPos) {
        // Needs 14 bytes: a two-byte flag of 64, 64 and a 12-byte word. With fewer, curPos is
        // returned unchanged and processReceived waits for more.
        if (size - curPos < 14) {
            // initial word not complete, wait for more data
            return curPos;
        }
        if ((data[curPos] == 64) && (data[curPos+1] == 64)) {
            // 2B flag + 12B initial word
            String headStr = new String(data, curPos+2, 12);
            BtCore.log.debug("ReadThread initProcessor initial word: " + headStr);

            // A word with this marker turns on forced SCO. unicodeNames is false only when the
            // word also holds the longer variant string. version keeps the word from index 3 on.
            if (headStr.contains("VL-V")) {
                core.forceSco = true;
                if (headStr.contains("VL-V100")) {
                    core.unicodeNames = false;
                } else {
                    core.unicodeNames = true;
                }
                core.version = headStr.substring(3);
                core.sendMessage(512);
                // From here on, bytes are scanned for frame starts.
                parseState = 1;
                curPos += 14;
                return curPos;
            } else {
                core.sendMessage(513);
                BtCore.log.debug("ReadThread initProcessor error initStr " + headStr);
            }
        }
        core.sendMessage(513);
        BtCore.log.debug("ReadThread initProcessor error state " + parseState);
        // Returning size consumes the whole buffer, so a rejected stream is discarded while
        // parseState stays 0.
        return size;
    }

    /**
     * Validates one decoded frame and copies its payload into packet. Bytes 0-1 are the
     * little-endian count of bytes before the checksum, 2 is cmd, 3 subCmd, 4 the segment flag,
     * and 5-6 a little-endian length or offset. Then comes the payload, and last a little-endian
     * 16-bit sum of all earlier bytes. With 9 framing bytes, a 12-byte frame declares 10 and
     * carries 3 payload bytes.
     */
    private boolean constructPacket(byte data[], Packet packet, int size) {
        boolean ret = false;
        int pos = 0;
        int inputCheckSum;
        int checkSum = 0;

        if (packet == null) {
            BtCore.log.debug("ReadThread packet data is null");
            return ret;
        }
        if (size < 9) {
            BtCore.log.debug("ReadThread recv size is too short for a packet");
            return ret;
        }
        if (size - 2 != (((data[1] & 0xFF) << 8) + (data[0] & 0xFF))) {
            BtCore.log.debug("recv size is not equal to packet size");
            return ret;
        }
        for (int i = 0; i < size - 2; i++) {
            checkSum += data[i] & 0xFF;
        }
        inputCheckSum = (short)((data[size-1] & 0xFF) << 8);
        inputCheckSum += data[size-2] & 0xFF;
        // Both sides are compared as 16-bit values, so the sum wraps: a computed 70000 matches a
        // stored 4464.
        if ((short)inputCheckSum != (short)checkSum) {
            BtCore.log.debug("ReadThread checksum is not valid");
            return ret;
        }

        packet.cmd = data[2];
        packet.subCmd = data[3];
        packet.segmentFlag = data[4];

        // Flag 0 or 0x80 marks a first segment: bytes 5-6 give the total length and a fresh buffer
        // is allocated. Any other flag continues the packet, with bytes 5-6 as this segment's
        // offset.
        if (packet.segmentFlag == 0 || packet.segmentFlag == (byte)0x80) {
            packet.dataLength = (data[6] & 0xFF) << 8;
            packet.dataLength += data[5] & 0xFF;
            packet.data = new byte[packet.dataLength];
        } else {
            pos = ((data[6] & 0xFF) << 8) + (data[5] & 0xFF);
        }
        // A continuation with no first segment still has null data and is refused, as is a segment
        // that would run past the allocated length.
        if (packet.data == null || pos + (size - 9) > packet.data.length) {
            BtCore.log.debug("ReadThread packet data does not fit packet length");
            return ret;
        }
        ret = true;
        for (int i = 0; i < (size - 9); i++) {
            packet.data[pos + i] = data[7 + i];
        }

        return ret;
    }

    /**
     * A 6 starts a command frame, and a 64 followed by 65, 68, 64 starts an audio frame. curPos is
     * left on the start byte so the frame parser sees it. If no start is found, curPos returns
     * unchanged and processReceived keeps the scanned bytes.
     */
    private int scanFrameStart(byte buffer[], int size, int curPos) {
        for (int i = curPos; i < size; i++) {
            if (buffer[i] == 6) {
                parseState = 3;
                curPos = i;
                return curPos;
            } else if (buffer[i] == 64) {
                // audio frame header "@AD@"
                if ((i + 3) < size) {
                    if ((buffer[i+1] == 65)
                            && (buffer[i+2] == 68)
                            && (buffer[i+3] == 64)) {
                        parseState = 2;
                        curPos = i;
                        return curPos;
                    }
                }
            }
        }
        return curPos;
    }

    /**
     * Fewer than 128 remaining bytes leave curPos unchanged, which processReceived treats as an
     * incomplete frame.
     */
    private int audioProcessor(byte data[], int size, int curPos) {
        // 128-byte frame: 4-byte header followed by 124 bytes of audio
        if (curPos + 128 > size) {
            BtCore.log.debug("ReadThread audioProcessor data divided pos " + curPos);
        } else {
            core.audioSource.writePcmData(data, curPos + 4, 124);
            // Scanning resumes after each frame, so every audio frame needs its own header.
            parseState = 1;
            curPos += 128;
        }

        return curPos;
    }

    /**
     * Decodes a command frame from its head byte into decodeBuf, stopping at 256 decoded bytes. 8
     * escapes the next byte, 7 ends the frame, 6 opens or continues a packet, and any other byte
     * is copied. The frame is consumed only when its tail is found; otherwise curPos comes back
     * unchanged and the whole frame is decoded again after more data. Example: 6, 8, 14, 7 decodes
     * to the single byte 6.
     */
    private int cmdProcessor(byte data[], int size, int curPos) {
        boolean isEnd = false;
        int decodePos = 0;
        byte decodeBuf[] = new byte[256];

        for (int i = curPos; i < size && decodePos < 256 && !isEnd; i++) {
            switch (data[i]) {
                case 8: // escape flag, next byte is stored shifted by 8
                    if (i + 1 >= size) {
                        // escaped byte not received yet, wait for more data
                        i = size;
                        break;
                    }
                    BtCore.log.debug("ReadThread cmdProcessor meet with tran flag: " + data[i+1]);
                    decodeBuf[decodePos] = (byte)(data[++i] - 8);
                    decodePos++;
                    break;
                case 7: // packet tail
                    curPos = i + 1;
                    isEnd = true;
                    BtCore.log.debug("ReadThread cmdProcessor meet with end");
                    // A valid segment with the high flag bit set completes the packet, so flag
                    // 0x80 alone is a one-segment packet. Without that bit the packet waits for
                    // more segments.
                    if (constructPacket(decodeBuf, packet, decodePos)) {
                        BtCore.log.debug("ReadThread cmdProcessor cur pack data is belong to :" + packet.segmentFlag);
                        if ((packet.segmentFlag & 0x80) != 0) {
                            BtCore.log.debug("ReadThread cmdProcessor it come to end of packet transmission");
                            handleKeyPacket(packet);
                            // Cleared so the next head byte starts a new Packet.
                            packet = null;
                        }
                    } else {
                        BtCore.log.error("ReadThread cmdProcessor constructPacketData false");
                    }
                    BtCore.log.error("ReadThread cmdProcessor PACKET_TAIL_FLAG curPos " + curPos);
                    // Back to scanning whether or not the frame was valid.
                    parseState = 1;
                    break;
                case 6: // packet head, a segment after the first continues its packet
                    if (packet == null) {
                        packet = new Packet(core);
                    }
                    BtCore.log.debug("ReadThread cmdProcessor meet with head");
                    break;
                default:
                    decodeBuf[decodePos] = data[i];
                    decodePos++;
                    break;
            }
        }

        if (isEnd) {
            return curPos;
        } else {
            BtCore.log.debug("ReadThread cmdProcessor data divided pos " + curPos);
            return curPos;
        }
    }

    /**
     * Interrupts the thread and closes the stream, so a read blocked on it fails. Because the
     * thread is already interrupted, run then exits without posting 513.
     */
    void stopReading() {
        try {
            interrupt();
            if (socketInput != null) {
                socketInput.close();
                socketInput = null;
            }
        } catch (IOException e) {
            BtCore.log.error(e.getMessage());
        }
    }

    /**
     * Turns a finished packet into key event 1 to 10, decided by the first payload byte, and posts
     * it as message 768. A volume sub-command instead posts that byte as message 770. Unmatched
     * commands or bytes leave event 0 and post nothing.
     */
    void handleKeyPacket(Packet packet) {
        if (packet.data == null || packet.data.length < 1) {
            BtCore.log.debug("ReadThread KEY_EVENT_UNKNOWN");
            return;
        }
        byte keyMsg = packet.data[0];
        // 0 means no key event
        int event = 0;

        switch (packet.cmd) {
            case -80:
                BtCore.log.debug("ReadThread SPP_MAIN_CMD_POC_TYPE");
                if (packet.subCmd == -79) {
                    if (keyMsg == -32) {
                        BtCore.log.debug("ReadThread KEYMSG_POC_PRESS");
                        event = 1;
                    } else if (keyMsg == -31) {
                        BtCore.log.debug("ReadThread KEYMSG_POC_RELEASE");
                        event = 2;
                    }
                } else if (packet.subCmd == -78) {
                    BtCore.log.debug("ReadThread SPP_POC_POC_SUB_VOLUMN");
                    core.sendIntMessage(770, "com.melvabex.bthandmic.EXTRA_VOLUME", keyMsg);
                }
                break;

            case -64:
                BtCore.log.debug("ReadThread SPP_MAIN_CMD_KEY_TYPE");
                switch (keyMsg) {
                    case -24:
                        BtCore.log.debug("ReadThread KEYMSG_KEY_NEXT");
                        event = 4;
                        break;
                    case -25:
                        BtCore.log.debug("ReadThread KEYMSG_KEY_PREV");
                        event = 3;
                        break;
                    case -27:
                        BtCore.log.debug("ReadThread KEYMSG_KEY_ACCEPT");
                        event = 5;
                        break;
                    case -26:
                        BtCore.log.debug("ReadThread KEYMSG_KEY_REJECT");
                        event = 6;
                        break;
                    case -30:
                        BtCore.log.debug("ReadThread KEYMSG_KEY_SOS");
                        event = 7;
                        break;
                    case -29:
                        BtCore.log.debug("ReadThread KEYMSG_KEY_VOL_UP");
                        event = 8;
                        break;
                    case -28:
                        BtCore.log.debug("ReadThread KEYMSG_KEY_VOL_DOWN");
                        event = 9;
                        break;
                    case -23:
                        BtCore.log.debug("ReadThread KEY_EVENT_ANCHOR");
                        event = 10;
                        break;
                }
                break;

            default:
                break;
        }
        if (event == 0) {
            BtCore.log.debug("ReadThread KEY_EVENT_UNKNOWN");
        } else {
            core.sendIntMessage(768, "com.melvabex.bthandmic.EXTRA_KEY_EVENT", event);
        }
    }

    /**
     * Tries to connect up to five times, sleeping two seconds after each failure. The fifth
     * failure posts 513 and returns before the cleanup at the end. An interrupt during the sleep
     * escapes to the outer catch and still reaches the cleanup.
     */
    @Override
    public void run() {
        try {
            int retry = 5;

            while(retry > 0) {
                try {
                    BtCore.log.debug("connect bt socket!");
                    core.socket.connect();
                    socketInput = core.socket.getInputStream();
                    core.outputStream = core.socket.getOutputStream();
                    BtCore.log.debug("socket connect succ");
                    break;
                } catch(IOException e) {
                    BtCore.log.error(e.getMessage());
                    Thread.sleep(2000);  // wait 2 sec and retry
                }
                if(--retry <= 0) {
                    core.sendMessage(513);
                    return;
                }
            }

            byte buffer[] = new byte[1024];

            BtCore.log.debug("Read Thread is running");

            int pos = 0;
            while (!isInterrupted()) {
                try {
                    // A buffer full of unconsumed bytes leaves no room to read, so the stream is
                    // treated as broken.
                    if (pos < 1024) {
                        int readSize = socketInput.read(buffer, pos, 1024 - pos);

                        if (readSize > 0) {
                            int curPos = processReceived(buffer, readSize + pos);

                            // Example: 40 kept bytes plus 300 read give 340. If parsing stops at
                            // 256, the last 84 move to the front and the next read lands at index
                            // 84.
                            if (curPos < (readSize + pos)) {
                                /* divided data found, make next read append after received data */
                                for ( int i = curPos, j = 0; i < pos + readSize;  i++, j++){
                                    buffer[j] = buffer[i];
                                }

                                pos = readSize + pos - curPos;

                                BtCore.log.debug("ReadThread run " + System.currentTimeMillis() + " readSize " + readSize + " curPos " + curPos + " pos " + pos);
                            } else {
                                pos = 0;
                            }
                        } 
                    } else {
                        BtCore.log.error("ReadThread run error pos " + pos);
                        core.sendMessage(513);
                        break;
                    }
                } catch (IOException readException) {
                    BtCore.log.debug(readException.getMessage());
                    // An interrupted thread is being stopped on purpose, so only an unexpected
                    // read failure is reported.
                    if (!isInterrupted()) {
                        // post exception in handler thread context
                        core.sendMessage(513);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            BtCore.log.debug("ReadThread interrupted!");
        }

        // post thread invalidation
        core.version = "invalid";
        core.forceSco = false;
        core.unicodeNames = false;
    }
}
