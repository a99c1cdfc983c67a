/*
 * Ties one location to the socket opened for sending it; GpsManager.reportLocation creates it and
 * looks it up later by socket id.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.location.Location;

import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.socket.SocketManager;
import com.dalvelio.ptt.util.TimeUtil;

class GpsReport {

	private int socketId;
	private Location location;
	private Long connectTime;
	
	public GpsReport(GpsManager outer, Location location){
		this.manager = outer;
		// Opens the connection to the configured GPS server on port 3002 at construction;
		// connectTime starts the 20 s window checked by isTimedOut.
		this.socketId = SocketManager.getInstance().createConnection(SystemPreferences.getInstance().getString(ConfigKey.GPS_SERVER_ADDRESS),3002);
		this.location = location;
		connectTime = TimeUtil.now();
	}
	
	public boolean isTimedOut(){
		return TimeUtil.now() - connectTime > 20000L;
	}
	
	public int getSocketId(){
		return socketId;
	}
	
	public Location getLocation(){
		return location;
	}
	
	@Override
	public void finalize(){
		try{
			super.finalize();
		}catch(Throwable e){
			e.printStackTrace();
		}	
		// The socket is closed only when the garbage collector finalizes this object, at an
		// unspecified time after the report leaves GpsManager's list.
		SocketManager.getInstance().close(socketId);		
	}
	
	final GpsManager manager;
}
