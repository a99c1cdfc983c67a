/*
 * Reports the device location to a GPS server at a set interval and records each attempt in the
 * local database. start() or openGps() calls scheduleReport, which sends any held fix and starts
 * GpsController. Incoming Location events are counted per provider, and the third fix from a
 * provider triggers reportLocation, which opens a socket through a GpsReport, then stops the
 * controller and clears the counters. Socket events drive each report: a connect sends the packet
 * from buildPacket, received data marks success, and a disconnect, an exception or a 20 s timeout
 * checked on each heartbeat marks failure. saveReport stores each ReportEvent and drops its report
 * from the shared list.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.location.Location;
import android.location.LocationManager;

import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.GpsEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.socket.SocketManager;
import com.dalvelio.ptt.pttservice.event.HeartbeatAlarmType;
import com.dalvelio.ptt.pttservice.event.SocketEvent;
import com.dalvelio.ptt.pttservice.event.SocketEventType;
import com.dalvelio.ptt.pttservice.util.GpsController;
import com.dalvelio.ptt.util.ByteUtil;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GpsManager extends ContextService{
	
	private Logger log = Logger.getLogger(GpsManager.class);
	
	/**
	 * Best fix seen since the last report; reportLocation and resetState clear it, and
	 * scheduleReport sends it if still set.
	 */
	private Location lastLocation;
	
	private static GpsManager instance = new GpsManager();
	
	private boolean gpsOpen = false;
	
	/**
	 * Wall-clock time in milliseconds when the next scheduled report is due, compared in
	 * checkReportTimer.
	 */
	private long nextReportTime = TimeUtil.now();
	
	/**
	 * Report period in seconds; start, setInterval and setDefineInterval all fall back to 300 for
	 * unset or out-of-range values.
	 */
	private int intervalSeconds = 300;
	
	/**
	 * gpsThreshold and networkThreshold: a provider's fix is reported once its count exceeds the
	 * threshold, i.e. on its third fix.
	 */
	private final int gpsThreshold = 2;
	
	private final int networkThreshold = 2;
	
	private int gpsCount = 0;
	
	private int networkCount = 0;
	
	private final int defaultIntervalMillis = 1000;
	
	/**
	 * Reports waiting for a socket outcome, found by socket id; reportLocation adds them and
	 * saveReport removes them.
	 */
	private List reports;
	
	public GpsManager(){
		reports = new ArrayList();
		log.info("creating CwtGpsManager");
	}
	
	public static GpsManager getInstance(){
		return instance;
	}
	
	private void reportLocation(Location location){		
		GpsReport report = new GpsReport(this, location);
		addReport(report);
		// A failed connect is posted as a failure event rather than handled here, so the report is
		// still saved with isUpload 0 and removed by saveReport.
		if(!SocketManager.getInstance().connect(report.getSocketId())){
			log.info("onReport connect socket " + report.getSocketId() + " fail");
			postEvent(new ReportEvent(report.getSocketId(), ReportStatus.REPORT_FAILURE));
		}		
		// Resetting right after starting a report makes the next fix count begin at zero and keeps
		// GpsController stopped until the next scheduleReport.
		resetState();
	}
	
	private void saveReport(ReportEvent ev){
		GpsReport report = findReport(ev.getSocketId());
		if(report != null){
			final Location location = report.getLocation();
			if(location != null){												
				GpsEntity gpsRecord = new GpsEntity();
				gpsRecord.setDirection(String.valueOf(location.getBearing()));
				gpsRecord.setHeight(String.valueOf(location.getAltitude()));
				gpsRecord.setLatitude(String.valueOf(location.getLatitude()));
				gpsRecord.setLongitude(String.valueOf(location.getLongitude()));
				// The satellite count is read when the outcome arrives, not when the fix was
				// taken.
				gpsRecord.setSatellite(GpsController.getInstance().getSatelliteCount());
				gpsRecord.setSpeed(String.valueOf(location.getSpeed()));
				gpsRecord.setTime(location.getTime());
				if(ev.getStatus() == ReportStatus.REPORT_FAILURE)
					gpsRecord.setIsUpload(0);
				else
					gpsRecord.setIsUpload(1);
				gpsRecord.setPlatform(0);
				DatabaseManager.getInstance().saveGps(gpsRecord);
			}
		}
		// Runs even when no report matched, so a second outcome event for the same socket is
		// ignored.
		removeReport(ev.getSocketId());
	}
	
	private void addReport(GpsReport report){
		reports.add(report);
	}
	
	private void onSocketException(int socketId){
		if(findReport(socketId) != null)
			postEvent(new ReportEvent(socketId, ReportStatus.REPORT_FAILURE));
	}
	
	private void checkReportTimer(){
		log.info("onAlarmHeartbeat isGpsOpen " + gpsOpen);
		if(!gpsOpen){
			return;
		}
		// curTime is one second ahead, so a report due within the next second counts as due; with
		// a 300 s interval and due time T, a heartbeat at T-500 ms gives curTime T+500 > T and
		// reports, and if the clock is set back so that now is T-400000, curTime+300000 is still
		// below T and the schedule restarts.
		long curTime = TimeUtil.now() + 1000L;
        if (curTime > nextReportTime || curTime + intervalSeconds * 1000 < nextReportTime) {//系统时间调小校正
        	log.info("onAlarmHeartbeat nextReportTime: %d, curTime: %d", nextReportTime, curTime);
        	scheduleReport();
        }		
	}
	
	private void scheduleReport(){
		if(lastLocation != null){
			reportLocation(lastLocation);
		}
		// The next due time is set from now even when there was no fix to send, and GpsController
		// restarts to gather fixes for that report.
		nextReportTime = TimeUtil.now() + intervalSeconds * 1000;
        GpsController.getInstance().start(getContext());
	}
	
	private void resetState(){
		gpsCount = 0;
		networkCount = 0;
		lastLocation = null;
		GpsController.getInstance().stop();		
	}
	
	public void sendReport(int socketId){
		GpsReport report = findReport(socketId);
		if(report != null){
			// buildPacket returns null only after it has already posted a failure event for this
			// socket.
			byte[] buffer = buildPacket(report);
			if(buffer != null)
				SocketManager.getInstance().send(report.getSocketId(), buffer);
		}
	}
	
	/**
	 * Any data on the report's socket counts as success; the payload is not inspected.
	 */
	public void onReceive(int socketId, byte[] data){
		GpsReport report = findReport(socketId);
		if(report != null)
			postEvent(new ReportEvent(socketId, ReportStatus.REPORT_SUCCESS));
	}
	
	public byte[] buildPacket(GpsReport report){		
		final Location location = report.getLocation();
		StringBuffer buffer = new StringBuffer();
		buffer.append(LoginPreferences.getInstance().getUserId());
		buffer.append(":");
		buffer.append(String.valueOf(location.getLongitude()+","+String.valueOf(location.getLatitude())));
		byte[] contentBuffer = null;
		try{
			contentBuffer = buffer.toString().getBytes("UTF8");
		}catch(Exception e){
			e.printStackTrace();
			postEvent(new ReportEvent(report.getSocketId(), ReportStatus.REPORT_FAILURE));
			return null;
		}
		// header: type, total length, sequence, field tag, field length; then the "user:lon,lat" text
		byte[] result = new byte[5+9+contentBuffer.length];
		result[0] = (byte)0x0f;
		// Worked size: user id "1001" with coordinates 116.4 and 39.9 gives the 15-byte text
		// "1001:116.4,39.9", so result is 29 bytes, offset 1 holds 29 and offset 10 holds 20, the
		// text length plus the tag byte and this length field.
		ByteUtil.writeInt(result.length, result, 1);
		ByteUtil.writeInt(1, result, 5);
		result[9] = (byte)0x9;
		ByteUtil.writeInt(contentBuffer.length + 5, result, 10);
		System.arraycopy(contentBuffer, 0,result, 14, contentBuffer.length);
		return result;
	}
	
	/**
	 * Registration happens in start(), so attach() alone does not subscribe this manager to
	 * events.
	 */
	@Override
	public void register2(){
	}
	
	public void stop(){
		// Unregistering and clearing the list means later socket events for pending reports are no
		// longer handled or saved.
		EventBus.getDefault().unregister(instance);
		resetState();
		clearReports();
	}
	
	public void onSocketDisconnected(int socketId){
		if(findReport(socketId) != null)
			postEvent(new ReportEvent(socketId, ReportStatus.REPORT_FAILURE));
	}
		
	public GpsReport findReport(int socketId){
		Iterator iterator = reports.iterator();
		GpsReport report;
		// Returns the first report with the given socket id, or null when none matches or the list
		// is empty.
		do{
			if(!iterator.hasNext())
				return null;
			report = (GpsReport)iterator.next();
		} while(report.getSocketId() != socketId);
		return report;
	}
	
	public void start(){
		if(!EventBus.getDefault().isRegistered(instance))
			EventBus.getDefault().register(instance);
		
		// In custom mode the stored value is already in seconds; otherwise it is in minutes, e.g.
		// 5 becomes 300 s. A stored 0 means 300 s in both modes.
		if(SystemPreferences.getInstance().getBoolean(ConfigKey.SYSTEM_GPS_DEFINE)){
			int interval = SystemPreferences.getInstance().getInt(ConfigKey.SYSTEM_GPS_DEFINE_INTERVAL);
			if(interval == 0)
				intervalSeconds = 300;
			else
				intervalSeconds = interval;
		}else{
			int interval = SystemPreferences.getInstance().getInt(ConfigKey.SYSTEM_GPS_INTERVAL);
			interval *= 60;
			if(interval == 0)
				intervalSeconds = 300;
			else
				intervalSeconds = interval;
		}
		
		// Reporting starts at once only when the saved switch is on; otherwise heartbeats return
		// early until openGps.
		gpsOpen = SystemPreferences.getInstance().getBoolean(ConfigKey.SYSTEM_GPS_SWITCH);
		if(gpsOpen){
			scheduleReport();
		}		
	}
	
	public void removeReport(int id){
		Iterator iterator = reports.iterator();
		// Stops right after the first removal, so the iterator is never advanced over the changed
		// list.
		do{
			if(!iterator.hasNext())
				break;
			GpsReport report = (GpsReport)iterator.next();
			if(report.getSocketId() == id){
				reports.remove(report);
				break;
			}
		} while(true);
	}
	
	public void clearReports(){
		reports.clear();		
	}
	
	public void setInterval(int interval){
		// Takes minutes; values outside 1 to 15 become 5 and the clamped value is stored, e.g. 20
		// gives 300 s; custom mode is switched off and the countdown restarts from now.
		if(1 > interval || 15 < interval){
			interval = 5;
		}
		intervalSeconds = interval * 60;
		SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_GPS_DEFINE, false);
		SystemPreferences.getInstance().setInt(ConfigKey.SYSTEM_GPS_INTERVAL, interval);
		nextReportTime = TimeUtil.now() + intervalSeconds * 1000;
		log.info("chgInterval interval: " + interval);
	}
	
	public void checkTimeouts(){
		Iterator iterator = reports.iterator();
		do{
			if(!iterator.hasNext())
				break;
			GpsReport report = (GpsReport)iterator.next();
			if(report.isTimedOut())
				postEvent(new ReportEvent(report.getSocketId(), ReportStatus.REPORT_FAILURE));
		} while(true);
	}
	
	public void setDefineInterval(int interval){
		// Takes seconds; values outside 30 to 900 use 300 s, and custom mode is switched on so
		// start() reads the custom key.
		if(30 > interval || 900 < interval){
			intervalSeconds = 300;
		}else{
			intervalSeconds = interval;
		}
		SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_GPS_DEFINE, true);
		SystemPreferences.getInstance().setInt(ConfigKey.SYSTEM_GPS_DEFINE_INTERVAL, interval);
		nextReportTime = TimeUtil.now() + intervalSeconds * 1000;
		log.info("chgDefineInterval interval: " + interval);
	}
	
	public void openGps(){
		log.info("open");
		SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_GPS_SWITCH, true);
		scheduleReport();
		gpsOpen = true;
		// Zeroing the due time after scheduleReport means the next heartbeat sees curTime > 0 and
		// schedules again at once.
		nextReportTime = 0;
	}
	
	public void closeGps(){
		log.info("close");
		SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_GPS_SWITCH, false);
		// Clearing the list drops in-flight reports, so their outcomes are never saved.
		resetState();
		clearReports();
		gpsOpen = false;
	}
	
	public void onEventMainThread(Location location){		
		log.info("onEventMainThread location " + location.getProvider());
		if(location.getProvider().equals(LocationManager.GPS_PROVIDER)){
			lastLocation = location;
			gpsCount++;
			// The third gps fix since the last reset is sent; each gps fix also replaces
			// lastLocation for scheduleReport.
			if(gpsCount > gpsThreshold){
				reportLocation(location);
			}
		}else{
			// a gps fix is kept; a missing or network fix is replaced
			if(lastLocation == null || (lastLocation != null && "network".equals(lastLocation.getProvider()))){
				lastLocation = location;			
			}
			networkCount++;
			// Network fixes are counted separately, and the third one sends that network fix even
			// if lastLocation holds a gps fix.
			if(networkCount > networkThreshold){
				reportLocation(location);
			}
		}		
	}
	
	public void onEventMainThread(HeartbeatAlarmType event){		
		log.info("onEventBackground event " + event);
		// Each heartbeat both checks the report schedule and fails reports older than 20 s.
		if(event == HeartbeatAlarmType.ALARM_HEARTBEAT){
			checkReportTimer();
			checkTimeouts();
		}
	}
	
	public void onEventMainThread(SocketEvent ev){		
		log.info("onEventMainThread event " + ev.getType());
		// Each handler looks up the socket with findReport, so events for sockets without a
		// pending report are ignored.
		if(ev.getType() == SocketEventType.SOCKET_CONNECTED){
			sendReport(ev.getSocketId());
		}else if(ev.getType() == SocketEventType.SOCKET_DISCONNECTED){
			onSocketDisconnected(ev.getSocketId());
		}else if(ev.getType() == SocketEventType.SOCKET_RECVDATA){
			onReceive(ev.getSocketId(), ev.getData());
		}else if(ev.getType() == SocketEventType.SOCKET_EXCEPTION){
			onSocketException(ev.getSocketId());
		}
	}
	
	public void onEventMainThread(ReportEvent event){		
		log.info("onEventMainThread ReportEvent");
		saveReport(event);
	}
}
