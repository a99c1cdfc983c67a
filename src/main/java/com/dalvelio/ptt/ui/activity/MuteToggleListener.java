/*
 * Toggles mute the same way as the loudspeaker: it reads the device's mute state, sets the
 * opposite and relabels the button with the next action.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.voice.CcpHelper;

class MuteToggleListener implements View.OnClickListener {

	final ConfActivity owner;
	
	MuteToggleListener(ConfActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		boolean enabled = CcpHelper.getDevice().getMuteStatus();
		if (enabled) {
			CcpHelper.getDevice().setMute(false);
			owner.muteButton.setText(R.string.menu_open_mute);
		} else {
			CcpHelper.getDevice().setMute(true);
			owner.muteButton.setText(R.string.menu_close_mute);
		}
	}

}
