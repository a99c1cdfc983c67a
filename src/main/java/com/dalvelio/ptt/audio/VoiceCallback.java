/*
 * Events from VoiceAudioController, delivered on its control thread.
 */
package com.dalvelio.ptt.audio;

public interface VoiceCallback
{
	public void onVoiceData(byte[] data, int length);
	public void onStart();
	public void onStop();
	public void onFinish();
}
