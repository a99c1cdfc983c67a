/*
 * Toggles the loudspeaker by reading the device's current state and setting the opposite, then
 * relabels the button.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.voice.CcpHelper;

class LoudspeakerToggleListener implements View.OnClickListener {

	final ConfActivity owner;
	
	LoudspeakerToggleListener(ConfActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		boolean enabled = CcpHelper.getDevice().getLoudsSpeakerStatus();
		if (enabled) {
			CcpHelper.getDevice().enableLoudsSpeaker(false);
			// The label names the action the next tap will take: after the speaker is switched
			// off, the button offers to turn it on.
			owner.speakerButton.setText(R.string.menu_open_speaker);
		} else {
			CcpHelper.getDevice().enableLoudsSpeaker(true);
			owner.speakerButton.setText(R.string.menu_close_speaker);
		}
	}

}
