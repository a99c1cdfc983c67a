package com.d.handmic;

/**
 * The microphone data access interface
 */
public interface AudioStream {
  /**
   * Read microphone data
   * @param buffer the byte array
   * @param offset the start position
   * @param size the limit size
   * @return the byte size of the buffer data
   */
    int read(byte[] buffer, int offset, int size);

    /**
     * These three take no arguments and return nothing, so callers get no value from them.
     */
    void create();

    void release();

    void start();
}
