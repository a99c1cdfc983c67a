/*
 * Serves 8 kHz mono 16-bit PCM to AudioStream readers from one of two places. The first is an
 * AudioRecord that create() builds under core.lock. The second, used when the core is in unicode
 * mode with SCO active, is an in-memory buffer that writePcmData appends to and read drains.
 * Callers go create(), start(), read() repeatedly, then release(). read returns -3 whenever
 * recording is off. release also closes SCO audio through the headset manager when a recorder
 * existed.
 */
package com.bluetooth.handmic;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.d.handmic.AudioStream;
import com.dalvelio.ptt.util.ByteUtil;

public class BtAudioSource implements AudioStream {
    final BtCore core;
    /**
     * Linear store of 960000 bytes: writePos and readPos only grow and are reset to 0 only by
     * create and release, so once writePos nears the end, later chunks are dropped.
     */
    byte[] buffer;
    /**
     * Volatile so the polling loop in read sees positions advanced by writePcmData on another
     * thread; readPos counts stored bytes, each of which becomes two output bytes.
     */
    volatile int writePos, readPos;
    /**
     * read rechecks this on every loop pass, so clearing it in release ends a waiting read with
     * -3.
     */
    volatile boolean recording;
    AudioRecord audioRecord;
    private final int minBufferSize;

    BtAudioSource(BtCore core) {
        this.core = core;
        this.buffer = new byte[960000];
        this.writePos = this.readPos = 0;
        this.recording = false;
        this.audioRecord = null;
        // Used as the AudioRecord buffer size in create, so the rate, channel and encoding here
        // must match the ones passed there.
        this.minBufferSize = AudioRecord.getMinBufferSize(
                8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * With a recorder the result is whatever AudioRecord.read returns; without one, the call
     * blocks until size bytes are filled from the buffer or recording stops.
     */
    @Override
    public int read(byte[] buffer, int offset, int size) {
        if (audioRecord != null) {
            if (recording) {
                size = audioRecord.read(buffer, offset, size);
            } else {
                size = -3;
            }
        } else if (recording) {
            // Example: size 320 consumes 160 stored bytes and returns 320; if readPos has caught
            // up with writePos, it sleeps 10 ms and retries.
            int count = 0;

            while (count < size) {
                if (!recording) {
                    BtCore.log.debug("BtAudioRecord read record has stop");
                    size = -3;
                    break;
                }
                if (readPos < writePos) {
                    // Each stored byte is widened to a little-endian 16-bit sample: low byte from
                    // temp, high byte temp >> 8, which is 0 whenever temp lies in 0..255.
                    short temp = (short) ByteUtil.toUnsigned(this.buffer[readPos]);
                    buffer[offset + count] = (byte) (temp & 0xFF);
                    buffer[offset + count + 1] = (byte) (temp >> 8);
                    readPos++;
                    count += 2;
                } else {
                    try {
                        BtCore.log.debug("BtAudioRecord read wait");
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        BtCore.log.warn(e.getMessage());
                    }
                }
            }
        } else {
            BtCore.log.debug("BtAudioRecord read record has stop");
            size = -3;
        }
        return size;
    }

    @Override
    public void create() {
        writePos = readPos = 0;
        recording = false;
        // No AudioRecord is built in this mode, so read takes the buffered path fed by
        // writePcmData.
        if (core.isUnicode() && core.scoEvents.isScoActive()) {
            BtCore.log.debug("BtAudioRecord create headset new version");
        } else {
            synchronized (core.lock) {
                // A leftover recorder is released first, which also closes SCO audio and resets
                // the positions again.
                if (audioRecord != null) {
                    release();
                    BtCore.log.warn("BtAudioRecord create audioRecord not release");
                }
                BtCore.log.debug("BtAudioRecord create AudioRecord");
                try {
                    audioRecord = new AudioRecord(core.getRecordingSource(),
                            8000,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            minBufferSize);
                } catch (IllegalStateException e) {
                    // Keeps the field null when construction fails, so read never uses a
                    // half-built recorder, then passes the failure up.
                    audioRecord = null;
                    throw e;
                }

            }
        }
    }

    @Override
    public void release() {
        BtCore.log.debug("BtAudioRecord release");
        try {
            // Same lock as create and start, so a release cannot interleave with building or
            // starting a recorder.
            synchronized (core.lock) {
                writePos = readPos = 0;
                recording = false;
                if (audioRecord != null) {
                    audioRecord.release();
                    audioRecord = null;
                    BtCore.log.debug("BtAudioRecord release closeScoAudio");
                    // SCO audio is closed only when a recorder existed; the buffered mode leaves
                    // it alone.
                    core.getHeadsetManager().closeScoAudio();
                }
            }
        } catch (Exception e) {
            BtCore.log.warn(e.getMessage());
            audioRecord = null;
        }
    }

    public void writePcmData(byte[] buffer, int offset, int size) {
        // Overflowing chunks are dropped whole, not partly copied: with writePos 959990 and size
        // 20, 960010 exceeds 960000 and nothing is stored.
        if ((writePos + size) > this.buffer.length) {
            BtCore.log.warn("BtAudioRecord writePcmaData overflow");
        } else {
            System.arraycopy(buffer, offset, this.buffer, writePos, size);
            writePos += size;
            BtCore.log.debug("BtAudioRecord writePcmaData writePos " + writePos
                    + " readPos " + readPos);
        }
    }

    @Override
    public void start() {
        try {
            synchronized (core.lock) {
                // Set even without a recorder, which is what enables the buffered branch of read.
                recording = true;
                if (audioRecord != null) {
                    audioRecord.startRecording();
                }
            }
        } catch (IllegalStateException e) {
            BtCore.log.warn(e.getMessage());
            audioRecord.release();
            audioRecord = null;
            throw e;
        }
    }
}
