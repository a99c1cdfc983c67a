/*
 * Tracks device location from both the GPS and network providers, plus GNSS satellite status.
 * Fixes from either listener go through updateLocation. It caches the fix, saves latitude and
 * longitude as strings in LoginPreferences, and posts the Location on EventBus. start and stop are
 * guarded by the started flag, so repeated calls do nothing. The listeners are created on start
 * and released on stop, while the status listener lives as long as this object.
 */
package com.dalvelio.ptt.pttservice.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import de.greenrobot.event.EventBus;

import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.util.Logger;

public class GpsController {
	
	Logger log = Logger.getLogger(GpsController.class);
	
	private static GpsController instance = new GpsController();

	/**
	 * True between a start and the next stop; both methods check it before acting.
	 */
	private boolean started;
	LocationManager locationManager;
	private LocationListener gpsListener;
	private LocationListener networkListener;
	private Location lastLocation;
	/**
	 * Created once and reused across restarts, so its satellite count can hold the value from an
	 * earlier session until the next status update.
	 */
	GpsStatusListener gpsStatusListener = new GpsStatusListener(this);
	
	public GpsController() {
		log.debug("createing GpsController");
		lastLocation = null;
	}

	public static GpsController getInstance() {
		return instance;
	}

	/**
	 * Both listeners call this only with non-null fixes, so the last caller wins whichever
	 * provider it came from.
	 */
	void updateLocation(Location location) {
		lastLocation = location;
		LoginPreferences.getInstance().setLastLatitude(String.valueOf(location.getLatitude()));
		LoginPreferences.getInstance().setLastLongitude(String.valueOf(location.getLongitude()));
		EventBus.getDefault().post(location);
	}

	/**
	 * Always returns true. The GPS provider reports at most every 2000 ms, and the network
	 * provider has no minimum interval; neither has a minimum distance.
	 */
	public boolean start(Context context) {
		
		if (started) {
			log.debug("startGps has Start");
		} else {
			log.debug("startGps Start");
			locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			gpsListener = new GpsLocationListener(this);
			networkListener = new NetworkLocationListener(this);
			locationManager.registerGnssStatusCallback(gpsStatusListener, null);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 0.0F, gpsListener);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0F, networkListener);
			started = true;
		}

		return true;
	}

	public void stop() {
	    
	    if (!started) {
    		log.debug("stopGps isStop");
	    } else {
    		log.debug("stopGps");
                // The status callback and both location listeners are removed, matching each
                // registration made in start.
                locationManager.unregisterGnssStatusCallback(gpsStatusListener);
                locationManager.removeUpdates(gpsListener);
                locationManager.removeUpdates(networkListener);
                locationManager = null;
                gpsListener = null;
                networkListener = null;
                started = false;
	    }
	}

	/**
	 * Gives 0 while stopped, because stop clears locationManager; while started it gives the last
	 * count the status listener recorded.
	 */
	public int getSatelliteCount() {
	    int count = 0;
	    if (locationManager != null) {
	        count = gpsStatusListener.satelliteCount;
	    }
	    return count;
	}
	
	public Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * Stops the location updates if the object is ever collected while started.
	 */
	public void finalize() {
		try {
			stop();
			super.finalize();
		} 
		catch (Throwable e) {
			log.debug("finalize error");
		}
	}
}
