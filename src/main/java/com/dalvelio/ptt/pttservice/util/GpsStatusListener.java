package com.dalvelio.ptt.pttservice.util;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

class GpsStatusListener implements GpsStatus.Listener {

	final GpsController controller;

	GpsStatusListener(GpsController controller) {
		this.controller = controller;
	}

	public void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_FIRST_FIX:
		    controller.log.debug("onGpsStatusChanged first fix");
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			try {
				GpsStatus status = controller.locationManager.getGpsStatus(null);
				int maxsatellites = status.getMaxSatellites();
				Iterator<GpsSatellite> it = status.getSatellites().iterator();
				int count = 0;
				while (it.hasNext() && count <= maxsatellites) {
					it.next();
					count++;
				}
				controller.log.debug("onGpsStatusChanged satellite count: %d", count);
			} catch (Exception e) {
				controller.stop();
				controller.log.warn("onGpsStatusChanged " + e.getMessage());
			}
			break;
		case GpsStatus.GPS_EVENT_STARTED:
		    controller.log.debug("onGpsStatusChanged start");
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
		    controller.log.debug("onGpsStatusChanged stop");
			break;
		}
	}
}
