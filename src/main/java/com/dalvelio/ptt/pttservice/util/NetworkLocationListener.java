/*
 * Receives fixes from the network provider and hands each non-null one to
 * GpsController.updateLocation after logging it. Provider state changes are only logged.
 */
package com.dalvelio.ptt.pttservice.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class NetworkLocationListener implements LocationListener {

	final GpsController controller;

	NetworkLocationListener(GpsController controller) {
		this.controller = controller;
	}

	public void onLocationChanged(Location location) {
		// Null fixes are dropped; both listeners feed the same updateLocation, so a network fix
		// can replace a more recent GPS one.
		if (location != null) {			
			this.controller.log.debug("Location network altitude: " + location.getAltitude());
			this.controller.log.debug("Location network latitude: " + location.getLatitude());
			this.controller.log.debug("Location network longitude: " + location.getLongitude());
			this.controller.updateLocation(location);
		}
	}

	/**
	 * Disabling the provider only logs; the controller keeps its last location.
	 */
	public void onProviderDisabled(String provider) {
		controller.log.debug("onProviderDisabled", "come in");
	}

	public void onProviderEnabled(String provider) {
		controller.log.debug("onProviderEnabled", "come in");

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		controller.log.debug("onStatusChanged", "come in");
	}
}
