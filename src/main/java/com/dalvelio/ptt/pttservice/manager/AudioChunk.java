/*
 * Holds one piece of audio for a message: a 262144-byte array, plus a length and read and write
 * positions that all start at zero.
 */
package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.db.entity.MessageEntity;

class AudioChunk {
	public int length;
	public byte[] data;
	public MessageEntity session;
	public int readPos;
	public int writePos;
	final PttManager manager;

	AudioChunk(PttManager manager) {
		this.manager = manager;
		length = 0;
		data = new byte[262144];
		readPos = 0;
		writePos = 0;
	}
}
