package com.dalvelio.ptt.state;

import com.dalvelio.ptt.R;

/**
 * Tones of the push-to-talk states. Each is a raw sound resource that VoiceAudioController plays
 * with MediaPlayer.create(context, id).
 */
public class VoiceState
{
	public final static int idle = R.raw.idle;
	public final static int talk = R.raw.talk;
	public final static int listen = R.raw.listen;
	public final static int revoke = R.raw.revoke;
	public final static int deny = R.raw.deny;
	public final static int release = R.raw.release;
	public final static int error = R.raw.error;
	public final static int message = R.raw.message;
	public final static int offline = R.raw.offline;
	public final static int incomingcall = R.raw.incomingcall;
	public final static int outgoingcall = R.raw.outgoingcall;
}
