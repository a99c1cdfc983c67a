/*
 * Checks GPS reporting from end to end under Robolectric. A StubServer on a loopback address takes
 * the reports over TCP. Each test logs Bob in with the GPS switch on and the interval at 1, feeds
 * fixes through the shadow LocationManager and fires the shadowed heartbeat alarm, which is when a
 * report is sent or recorded. Results are checked in two places: the server's list of received
 * reports, and the GPS table of the per-user database, whose rows carry an upload flag. Teardown
 * turns the server's silent mode off again, because the one server serves every test in the class.
 */
package com.dalvelio.ptt.pttservice.manager;

import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dalvelio.ptt.LoggedIn;
import com.dalvelio.ptt.db.dao.DaoMaster;
import com.dalvelio.ptt.db.entity.GpsEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.stubs.StubServer;


import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * GPS reports of GpsManager over TCP to the GPS socket of StubServer, with the GPS switch on and
 * PttService logged in behind the licence.
 */
@RunWith(RobolectricTestRunner.class)
// TimeUtil on Robolectric's clock, so that the report interval and timeout pass without waiting.
@Config(application = android.app.Application.class, instrumentedPackages = "com.dalvelio.ptt.util.TimeUtil")
public class GpsManagerTest {

    /**
     * Loopback address that the StubServer binds to and that Bob logs in to; the other manager
     * test classes each use an address of their own.
     */
    private static final String HOST = "127.0.10.1";
    /**
     * Bob's number: it prefixes every report line on the server and names the database file that
     * records() opens.
     */
    private static final String USER = "13800000002";
    /**
     * Started once before the first test and stopped after the last, so every test shares its
     * state, including the silent flag.
     */
    private static StubServer server;

    private ServiceController<PttService> controller;

    @BeforeClass
    public static void startServers() throws Exception {
        server = new StubServer();
        server.start(HOST);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    @Before
    public void login() throws Exception {
        // The preferences are initialised and both GPS settings are written before LoggedIn.bob
        // starts the service.
        SystemPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_GPS_SWITCH, true);
        SystemPreferences.getInstance().setInt(ConfigKey.SYSTEM_GPS_INTERVAL, 1);
        controller = LoggedIn.bob(HOST);
    }

    @After
    public void logout() {
        controller.destroy();
        // A test that silenced the server must not leave the next test without answers.
        server.setGpsSilent(false);
    }

    /**
     * Builds a fix stamped with both the wall-clock time and the elapsed-realtime clock, injects
     * it through the shadow LocationManager, then runs the main looper 3 s ahead so the fix is
     * taken.
     */
    private static void fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).simulateLocation(location);
        // The GPS listener takes a fix every 2 s at most.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Fires only the earliest scheduled alarm, which is the heartbeat here. It does not move the
     * clock, so tests advance time with idleFor before calling it.
     */
    private static void heartbeat() {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
    }

    /**
     * Opens a new helper on the per-user database file, ptcl_13800000002.db, and reads every GPS
     * row. The helper is closed in finally even if the read throws, and each call reads afresh, so
     * the counts show what the service has written so far.
     */
    private static List<GpsEntity> records() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "ptcl_" + USER + ".db", null);
        try {
            return new DaoMaster(helper.getReadableDatabase()).newSession().getGpsDao().loadAll();
        } finally {
            helper.close();
        }
    }

    @Test
    public void theLastFixIsReportedAtTheIntervalAndRecorded() throws Exception {
        // Counts are taken relative to this baseline, so rows left by earlier tests do not matter.
        int before = records().size();
        fix(LocationManager.NETWORK_PROVIDER, 31.23, 121.47);
        // The fix is only 3 s old at this heartbeat, well inside the interval, so the count must
        // stay unchanged.
        heartbeat();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, records().size());

        // One minute, the interval set, has passed at the next heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        heartbeat();
        // Waits for exactly one new row; 63 s have now passed since the fix.
        await(() -> records().size() == before + 1);
        // Report lines put longitude before latitude: the fix at 31.23, 121.47 arrives as
        // "13800000002:121.47,31.23".
        assertTrue(server.gpsReports().contains(USER + ":121.47,31.23"));
        GpsEntity record = records().get(before);
        assertEquals("31.23", record.getLatitude());
        assertEquals("121.47", record.getLongitude());
        // The flag is 1 because the server answered; in the silent test the same row gets 0.
        assertEquals(1, record.getIsUpload());
    }

    @Test
    public void aReportWithoutAnswerTimesOutOnTheHeartbeat() throws Exception {
        // The server still records incoming reports but sends no answer.
        server.setGpsSilent(true);
        int before = records().size();
        // A report goes out after the third GPS fix.
        fix(LocationManager.GPS_PROVIDER, 30.0, 120.0);
        fix(LocationManager.GPS_PROVIDER, 30.0, 120.001);
        fix(LocationManager.GPS_PROVIDER, 30.0, 120.002);
        // Only the last of the three fixes, 120.002, is awaited on the server.
        await(() -> server.gpsReports().contains(USER + ":120.002,30.0"));
        // A heartbeat straight after the unanswered report writes nothing yet.
        heartbeat();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, records().size());

        // After another 21 s, the next heartbeat writes the row for the unanswered report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        heartbeat();
        await(() -> records().size() == before + 1);
        // The row is stored with the upload flag 0, since no answer came.
        assertEquals(0, records().get(before).getIsUpload());
    }
}
