/*
 * Receives the profile proxies requested by BluetoothAudioManager.start(), stores them in the
 * owner's headset and a2dp fields, and keeps the owner's profileMask bits in step. A broadcast
 * limited to the app's own package announces when both proxies are held and whenever one is lost.
 */
package com.bluetooth.handmic;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

class ProfileServiceListener implements BluetoothProfile.ServiceListener {
final BluetoothAudioManager owner;

ProfileServiceListener(BluetoothAudioManager owner) {
	this.owner = owner;
}

@Override
public void onServiceConnected(int profile, BluetoothProfile proxy) {
	owner.logger.info("onServiceConnected profile: " + profile );
	if (profile == BluetoothProfile.HEADSET) {
		owner.headset = (BluetoothHeadset)proxy;
		owner.profileMask |= 0x01;
	} else if (profile == BluetoothProfile.A2DP) {
		owner.a2dp = (BluetoothA2dp)proxy;
		owner.profileMask |= 0x02;
	}
	// Fires only when both bits are set. For example, the headset arriving first leaves the mask
	// at 0x01 with no broadcast, and A2DP arriving next makes it 0x03, which sends the broadcast.
	if(owner.profileMask == 0x03) {//A2dp and Headset have been connected.
		Intent intent = new Intent("com.melvabex.bthandmic.action.PROFILE_CONNECTED");
		intent.setPackage(owner.context.getPackageName());
		owner.context.sendBroadcast(intent);
	}
}

@Override
public void onServiceDisconnected(int profile) {
	owner.logger.info("on service disconnected, profile: " + profile );
	if(profile == BluetoothProfile.HEADSET) {
		owner.headset = null;
		owner.profileMask  &= ~(0x01); 
	}else if(profile == BluetoothProfile.A2DP) {
		owner.a2dp = null;
		owner.profileMask &= ~(0x02);
	}
	// Sent on every disconnect callback, including one for a profile other than the two tracked
	// here.
	Intent intent = new Intent("com.melvabex.bthandmic.action.PROFILE_DISCONNECTED");
	intent.setPackage(owner.context.getPackageName());
	owner.context.sendBroadcast(intent);
}

}
