package com.dalvelio.ptt.pttservice.event;

/**
 * One callback from the engine as it came: the bytes of a PttEnvelope, posted on the event bus.
 */
public class Payload {

	private byte[] payload;

	public Payload(byte[] payload) {
		this.payload = payload;
	}

	public byte[] getPayload() {
		return payload;
	}
}
