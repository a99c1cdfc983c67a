/*
 * Recording contract: create, start recording, read bytes or shorts, release.
 */
package com.melvabex.bthandmic;

public interface BtHandMicAudioRecord {
    void create();
    int read(byte[] bytes,int offset,int len);
    int read(short[] shorts,int offset,int len);
    void startRecording();
    void release();
}
