/*
 * Records the latest satellite count from GNSS status updates for GpsController.getSatelliteCount;
 * the other callbacks only log.
 */
package com.dalvelio.ptt.pttservice.util;

import android.location.GnssStatus;

class GpsStatusListener extends GnssStatus.Callback {

	final GpsController controller;

	/**
	 * Total satellites in the latest status, not only those used in a fix; it stays 0 until the
	 * first update.
	 */
	int satelliteCount;

	GpsStatusListener(GpsController controller) {
		this.controller = controller;
	}

	public void onFirstFix(int ttffMillis) {
	    controller.log.debug("onGpsStatusChanged first fix");
	}

	public void onSatelliteStatusChanged(GnssStatus status) {
		satelliteCount = status.getSatelliteCount();
		controller.log.debug("onGpsStatusChanged satellite count: %d", satelliteCount);
	}

	public void onStarted() {
	    controller.log.debug("onGpsStatusChanged start");
	}

	public void onStopped() {
	    controller.log.debug("onGpsStatusChanged stop");
	}
}
