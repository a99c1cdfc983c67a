/*
 * Drives PttService's login end to end under Robolectric against one StubServer started for the
 * whole class. Each test registers a Recorder on the default EventBus before the service is built
 * and started, so auth, registration, directory and group events posted during login are all
 * captured. A test seeds the preferences with licensedBefore (or leaves them empty), calls login,
 * then polls with await until the expected events arrive, and finally checks manager state and the
 * rows DatabaseManager holds. Tests that skip the seed expect AUTH_FAILURE.
 */
package com.dalvelio.ptt.pttservice.service;

import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.GroupEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.AuthState;
import com.dalvelio.ptt.pttservice.event.GroupEvent;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.event.XdmEventType;
import com.dalvelio.stubs.StubServer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
 * Login through PttService and its managers, with the engine stand-in and the servers of
 * StubServer on a loopback address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PttServiceTest {

    /**
     * The address StubServer binds to; startService also writes it to SERVER_ADDRESS so the
     * service connects there.
     */
    private static final String HOST = "127.0.0.41";
    /**
     * One instance for the whole class, started before the first test and stopped after the last.
     */
    private static StubServer server;

    /** What the bus carries, from any thread. */
    public static class Recorder {
        /**
         * Copy-on-write, so an event delivered on a background thread can be appended while the
         * test thread iterates the list inside await or count.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        /**
         * This greenrobot EventBus dispatches to public methods named onEvent by their parameter
         * type, so each overload subscribes to one event class.
         */
        public void onEvent(AuthState state) {
            events.add(state);
        }

        public void onEvent(PttEventType type) {
            events.add(type);
        }

        public void onEvent(XdmEventType type) {
            events.add(type);
        }

        public void onEvent(GroupEvent event) {
            events.add(event);
        }

        /**
         * Counts the recorded events that are instances of the given class. For example, with
         * GroupEvent it returns 2 once two group events have been delivered.
         */
        long count(Class<?> type) {
            return events.stream().filter(type::isInstance).count();
        }
    }

    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty recorder.
     */
    private final Recorder recorder = new Recorder();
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
    public void startService() {
        Application app = RuntimeEnvironment.getApplication();
        // Preferences are initialised and pointed at HOST before the service is built below, so
        // the service sees this address from onCreate on.
        SystemPreferences.getInstance().init(app);
        SystemPreferences.getInstance().setString(ConfigKey.SERVER_ADDRESS, HOST);
        LoginPreferences.getInstance().init(app);
        // Registered before the service starts, so events posted during create and startCommand
        // are not missed.
        EventBus.getDefault().register(recorder);
        // Runs onCreate, then onStartCommand with flags 0 and start id 1; get() returns that same
        // service instance in the tests.
        controller = Robolectric.buildService(PttService.class).create().startCommand(0, 1);
    }

    @After
    public void stopService() {
        // The service is destroyed while the recorder is still registered, so events posted during
        // teardown reach it instead of an unregistered bus.
        controller.destroy();
        EventBus.getDefault().unregister(recorder);
    }

    /** As a licence granted earlier left the device: the user recorded with its VoIP account. */
    private static void licensedBefore(String userId) {
        // Saves the user with an empty password; login later saves it again with the typed
        // password.
        LoginPreferences.getInstance().saveLogin(userId, "");
        LoginPreferences.getInstance().setVoipId("8001000000000002");
        LoginPreferences.getInstance().setVoipPwd("voip-secret");
        LoginPreferences.getInstance().setSubAccount("sub-account");
        LoginPreferences.getInstance().setSubToken("sub-token");
        // Marks which user the seeded account data belongs to. In anotherUserWithoutALicence… a
        // login as a different user then ends in AUTH_FAILURE.
        SystemPreferences.getInstance().setString(ConfigKey.AUTH_USERID, userId);
    }

    /** What the login screen does with the user and password typed in. */
    private void login(String userId, String password) {
        LoginPreferences.getInstance().saveLogin(userId, password);
        // The session manager authenticates with whatever saveLogin just stored, so the save has
        // to come first.
        controller.get().getSessionManager().start();
    }

    @Test
    public void withoutAnEarlierLicenceTheLoginFails() throws Exception {
        login("13800000002", "bob02");

        // The failure event marks the end of authentication; only after it is the server's record
        // worth checking.
        await(() -> recorder.events.contains(AuthState.AUTH_FAILURE));
        // The request did reach the server, so the failure is not a connection problem.
        assertTrue(server.authAccounts().contains("13800000002"));
        assertFalse(recorder.events.contains(AuthState.AUTH_SUCCESS));
    }

    @Test
    public void behindTheLicenceTheUserRegistersAndGetsItsGroups() throws Exception {
        licensedBefore("13800000002");
        login("13800000002", "bob02");

        // Registration and the two group events are awaited together, because the assertions below
        // read state that both of them must have finished.
        await(() -> recorder.events.contains(PttEventType.PTT_REGIST_SUCCESS) && recorder.count(GroupEvent.class) == 2);
        assertTrue(recorder.events.contains(AuthState.AUTH_SUCCESS));
        assertTrue(controller.get().getPttManager().isEnabled());
        assertTrue(controller.get().getGroupManager().isEnabled());
        // 2 is the state the manager holds after PTT_REGIST_SUCCESS;
        // aWrongPasswordFailsTheRegistration expects 3 after PTT_REGIST_FAILURE.
        assertEquals(2, controller.get().getPttManager().getRegistState());

        List<String> groups = new ArrayList<>();
        for (Object group : DatabaseManager.getInstance().getGroups()) {
            groups.add(((GroupEntity) group).getGroupId());
        }
        // The database order is not part of the contract, so the ids are sorted before they are
        // compared.
        groups.sort(null);
        assertEquals(List.of("801", "802"), groups);
        assertEquals(7, DatabaseManager.getInstance().getGroupMembers().size());
        assertEquals(6, DatabaseManager.getInstance().getContacts().size());
    }

    @Test
    public void anotherUserWithoutALicenceLeavesTheServiceUnauthenticated() throws Exception {
        licensedBefore("13800000002");
        login("13800000002", "bob02");
        await(() -> recorder.events.contains(AuthState.AUTH_SUCCESS));
        assertTrue(controller.get().isAuthenticated());

        // The same service and recorder are reused. The recorder still holds the first
        // AUTH_SUCCESS, so only the new AUTH_FAILURE is awaited. The seeded account data still
        // names the first user.
        login("13800000001", "alice01");
        await(() -> recorder.events.contains(AuthState.AUTH_FAILURE));
        // A failed second login clears the authenticated flag that the first login had set.
        assertFalse(controller.get().isAuthenticated());
    }

    @Test
    public void theDirectoryAndTheVoipAccountsSyncOverHttp() throws Exception {
        licensedBefore("13800000002");
        login("13800000002", "bob02");
        // Waits for the groups so their members are stored before the heartbeat asks about them.
        await(() -> recorder.count(GroupEvent.class) == 2);

        // The heartbeat alarm asks for the VoIP accounts of the group members.
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Fires the earliest scheduled alarm right away, without advancing the clock to its
        // trigger time.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        // Until the VoIP id is stored, contact() returns an empty entity whose id doesn't match,
        // so await keeps polling.
        await(() -> "8001000000000004".equals(contact("13800000004").getVoipId()));

        // The main screen refreshes the directory on entry.
        controller.get().getGroupManager().refreshDirectory();
        // This finish event marks the end of the refresh; the department and contact checks below
        // depend on it.
        await(() -> recorder.events.contains(XdmEventType.XDM_CONTACT_SYNC_FINISH));
        assertEquals(3, DatabaseManager.getInstance().getDeparts().size());
        assertEquals("carol@dalvelio.example", contact("13800000003").getEmail());
    }

    @Test
    public void aWrongPasswordFailsTheRegistration() throws Exception {
        licensedBefore("13800000002");
        login("13800000002", "wrong");

        await(() -> recorder.events.contains(PttEventType.PTT_REGIST_FAILURE));
        assertFalse(recorder.events.contains(PttEventType.PTT_REGIST_SUCCESS));
        // The state after PTT_REGIST_FAILURE, as opposed to 2 after success.
        assertEquals(3, controller.get().getPttManager().getRegistState());
    }

    /**
     * Scans every contact for the phone number. When none matches, it returns a new empty
     * DepartEntity instead of null, so callers inside await can read its fields before the sync
     * lands.
     */
    private static DepartEntity contact(String phone) {
        for (Object user : DatabaseManager.getInstance().getContacts()) {
            if (phone.equals(((DepartEntity) user).getPhone())) {
                return (DepartEntity) user;
            }
        }
        return new DepartEntity();
    }
}
