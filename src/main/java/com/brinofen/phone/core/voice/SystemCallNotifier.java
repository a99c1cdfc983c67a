/*
 * When run, scans every device listed by the CCPCallImpl singleton. It sends the SYSCallComing
 * event to each non-null device that is keeping a call, playing voice or recording voice.
 */
package com.brinofen.phone.core.voice;

import com.brinofen.phone.core.voice.util.Log4Util;

import java.util.List;

/*package*/ class SystemCallNotifier implements Runnable {
	final SystemCallStateListener phoneListener;
	SystemCallNotifier(SystemCallStateListener phoneListener){
		this.phoneListener = phoneListener;
	}
	@Override
	public void run() {
		// Any exception is printed and ends the scan, so devices after a failing one get no event.
		try {
			List devices = CCPCallImpl.getInstance().listDevices();
			for (int i = 0; i < devices.size(); i++) {
				DeviceImpl device = (DeviceImpl) devices.get(i);
				if (device != null && (device.isKeepingCall() || device.isVoicePlaying() || device.isVoiceRecording())) {
					Log4Util.i("SDK_DEVICE", "found system call coming, then notify apps. ThreadName: "+Thread.currentThread().getName());
					device.getDeviceListener().onReceiveEvents(DeviceListener.CCPEvents.SYSCallComing);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
