/*
 * Tests directory sync and contact search in XdmManager, which the service hands out as
 * getGroupManager, against the StubServer's contact-sync endpoint and the Directory data that
 * tests change with putUser and removeDepart. login reloads Directory, logs Bob in and waits for
 * his two GroupEvents; Directory is reloaded again after the class. The sync helper runs
 * SyncThread's body on the test thread, so its results are in place when it returns, while
 * refreshes started over the bus are awaited. EngineGate holds back Payload deliveries so a
 * refresh can be cancelled before the engine's reply is handled.
 */
package com.dalvelio.ptt.pttservice.manager;

import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalvelio.ptt.LoggedIn;
import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.pttservice.event.ContactSyncEvent;
import com.dalvelio.ptt.pttservice.event.GroupEvent;
import com.dalvelio.ptt.pttservice.event.Payload;
import com.dalvelio.ptt.pttservice.event.XdmEventType;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.stubs.Directory;
import com.dalvelio.stubs.StubServer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The directory sync and the contact search of XdmManager, with the engine stand-in and the
 * contact-sync server of StubServer (the user is Bob, 13800000002, whose two groups hold all six
 * accounts of the directory).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XdmManagerTest {

    /**
     * Loopback address used by this class only.
     */
    private static final String HOST = "127.0.8.21";
    private static StubServer server;

    /** What the bus carries, from any thread. */
    public static class Recorder {
        final List<Object> events = new CopyOnWriteArrayList<>();

        public void onEvent(XdmEventType type) {
            events.add(type);
        }

        public void onEvent(GroupEvent event) {
            events.add(event);
        }

        public void onEvent(ContactSyncEvent event) {
            events.add(event);
        }

        /**
         * Counts the recorded events that are instances of the given class, for example the
         * GroupEvents arriving as groups load.
         */
        long count(Class<?> type) {
            return events.stream().filter(type::isInstance).count();
        }
    }

    private final Recorder recorder = new Recorder();
    private ServiceController<PttService> controller;
    private XdmManager xdm;

    @BeforeClass
    public static void startServers() throws Exception {
        server = new StubServer();
        server.start(HOST);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        Directory.reload();
    }

    /** Logged in behind the licence, as the login test does, with the groups in. */
    @Before
    public void login() throws Exception {
        // Undoes any putUser or removeDepart from an earlier test before Bob logs in.
        Directory.reload();
        EventBus.getDefault().register(recorder);
        controller = LoggedIn.bob(HOST);
        // Bob has two groups, and tests start only after two GroupEvents have come.
        await(() -> recorder.count(GroupEvent.class) == 2);
        xdm = controller.get().getGroupManager();
    }

    @After
    public void logout() {
        controller.destroy();
        EventBus.getDefault().unregister(recorder);
    }

    /** One contact sync over HTTP, run on the test's (main) thread, so it is applied on return. */
    private void sync() {
        // Cleared first, so counts and contains checks refer to this sync only.
        recorder.events.clear();
        // run(), not start(): the sync body executes on this thread.
        new SyncThread(xdm).run();
    }

    /**
     * A directory user in the JSON layout that Directory.putUser takes, with a fixed password, sex
     * 0 and an empty voipId.
     */
    private static JSONObject user(String phone, String nick, String email, int departId) throws Exception {
        return new JSONObject().put("phone", phone).put("password", "pw").put("nick", nick).put("sex", 0)
                .put("email", email).put("departId", departId).put("voipId", "");
    }

    /**
     * Maps entities to their phones in list order; every element must be a DepartEntity, or the
     * cast throws.
     */
    private static List<String> phones(List<?> users) {
        List<String> phones = new ArrayList<>();
        for (Object user : users) {
            phones.add(((DepartEntity) user).getPhone());
        }
        return phones;
    }

    @Test
    public void theSyncOfThePlusPopupRefreshesTheDirectory() throws Exception {
        // What SyncContactClickListener posts.
        EventBus.getDefault().post(XdmEventType.XDM_REFRESH_DIRECTORY);

        // All three must hold: the refresh succeeded, the contact sync finished, and the voip id
        // of 13800000004 has been filled in from the directory.
        await(() -> recorder.events.contains(XdmEventType.XDM_REFRESH_OK)
                && recorder.events.contains(XdmEventType.XDM_CONTACT_SYNC_FINISH)
                && "8001000000000004".equals(xdm.getUserByPhone("13800000004").getVoipId()));
        // The refresh was reported as in progress, is over now, and left the departments ready.
        // Department 2 holds Bob and Carol, and department 1 has two children.
        assertTrue(recorder.events.contains(XdmEventType.XDM_REFRESH_PROCESSING));
        assertFalse(xdm.isRefreshing());
        assertTrue(xdm.isDepartSyncReady());
        assertEquals("Dalvelio Logistics", xdm.getCompanyName());
        assertTrue(phones(xdm.getUsersByDepart(2)).containsAll(List.of("13800000002", "13800000003")));
        assertEquals("bob@dalvelio.example", xdm.getUserByPhone("13800000002").getEmail());
        assertEquals("Dispatch", xdm.getDepart(2).getName());
        assertEquals(2, xdm.getDepartsByParent(1).size());
    }

    /** Holds the engine's callbacks back until released. */
    public static class EngineGate {
        /**
         * Closed until counted down once.
         */
        final CountDownLatch open = new CountDownLatch(1);

        /**
         * Blocks each background delivery of Payload while the gate is closed, so the engine's
         * reply cannot be handled yet.
         */
        public void onEventBackgroundThread(Payload payload) throws InterruptedException {
            open.await();
        }
    }

    @Test
    public void aCancelledRefreshIgnoresItsLateReply() throws Exception {
        EngineGate gate = new EngineGate();
        // Priority 1 is passed to EventBus when the gate is registered.
        EventBus.getDefault().register(gate, 1);
        try {
            EventBus.getDefault().post(XdmEventType.XDM_REFRESH_DIRECTORY);
            // isRefreshing is already true when post returns, and the cancel clears it the same
            // way.
            assertTrue(xdm.isRefreshing());
            EventBus.getDefault().post(XdmEventType.XDM_REFRESH_CANCEL);
            assertFalse(xdm.isRefreshing());
        } finally {
            // Opened in finally, so a failed assert cannot leave the engine's callbacks blocked.
            gate.open.countDown();
            EventBus.getDefault().unregister(gate);
        }

        // The HTTP sync still lands; the engine's refresh reply changes nothing.
        await(() -> recorder.events.contains(XdmEventType.XDM_CONTACT_SYNC_FINISH));
        // Four means two GroupEvents beyond the two from login, so the late refresh reply has come
        // in.
        await(() -> recorder.count(GroupEvent.class) == 4);
        // The sleep and the idle give the late reply time to post anything it would; neither OK
        // nor FAILURE may appear.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recorder.events.contains(XdmEventType.XDM_REFRESH_OK));
        assertFalse(recorder.events.contains(XdmEventType.XDM_REFRESH_FAILURE));
    }

    @Test
    public void aSyncWithNoChangeLeavesEverythingAsItWas() throws Exception {
        // The first sync after login brings changes, and so one ContactSyncEvent.
        sync();
        assertEquals(1, recorder.count(ContactSyncEvent.class));
        // Marks taken before the unchanged refresh and sync, to compare after.
        int mark = xdm.getDepartSyncUpdated();
        List<String> users = phones(xdm.getAllUsers());

        // A refresh with nothing changed: the groups come again, the contact sync answers "[]".
        xdm.refreshDirectory();
        await(() -> recorder.events.contains(XdmEventType.XDM_REFRESH_OK));
        recorder.events.clear();
        sync();
        // A sync answered with "[]" posts no ContactSyncEvent and no finish, leaves the mark and
        // the user list as they were, and keeps three departments in the database.
        assertEquals(0, recorder.count(ContactSyncEvent.class));
        assertFalse(recorder.events.contains(XdmEventType.XDM_CONTACT_SYNC_FINISH));
        assertEquals(mark, xdm.getDepartSyncUpdated());
        assertEquals(users, phones(xdm.getAllUsers()));
        assertEquals(3, DatabaseManager.getInstance().getDeparts().size());
        // The departments synced before stay open to the contacts tab.
        assertTrue(xdm.isDepartSyncReady());
    }

    @Test
    public void aDeletedDepartmentLeavesTheCacheAndTheDatabase() throws Exception {
        sync();
        assertEquals(2, xdm.getDepartsByParent(1).size());

        // Department 3 is dropped from the directory; the next sync must remove it from the cache
        // and from the database rows.
        Directory.get().removeDepart(3);
        sync();
        assertTrue(recorder.events.contains(XdmEventType.XDM_CONTACT_SYNC_FINISH));
        assertNull(xdm.getDepart(3));
        // Department 1 goes from two children to one.
        assertEquals(1, xdm.getDepartsByParent(1).size());
        for (Object depart : DatabaseManager.getInstance().getDeparts()) {
            assertFalse(((RecordEntity) depart).getDepartId() == 3);
        }
    }

    @Test
    public void aKnownUserKeepsItsNicknameWhileANewOneTakesTheSyncs() throws Exception {
        sync();
        // Carol changes nickname, email and department; Grace is new, in department 2.
        Directory.get().putUser(user("13800000003", "Caroline", "caroline@dalvelio.example", 3));
        Directory.get().putUser(user("13800000008", "Grace Wu", "grace@dalvelio.example", 2));
        sync();

        DepartEntity carol = xdm.getUserByPhone("13800000003");
        // The known user keeps her stored nickname but takes the new email and department 3.
        assertEquals("Carol Li", carol.getContactName());
        assertEquals("caroline@dalvelio.example", carol.getEmail());
        assertEquals(3, carol.getDepartId());
        // A new user takes her nickname from the sync, and her short name is her phone.
        assertEquals("Grace Wu", xdm.getUserByPhone("13800000008").getContactName());
        assertEquals("13800000008", xdm.getUserByPhone("13800000008").getShortName());
        assertTrue(phones(xdm.getUsersByDepart(2)).contains("13800000008"));
        // The database keeps the old nickname as well.
        assertEquals("Carol Li", ((DepartEntity) DatabaseManager.getInstance().searchContacts("13800000003").get(0)).getContactName());
    }

    @Test
    public void searchMatchesNicknamePinyinAndPhone() throws Exception {
        // A user whose nickname is in Chinese characters, so pinyin search can be checked.
        Directory.get().putUser(user("13800000007", "张伟", "zhang@dalvelio.example", 3));
        sync();

        // "li" matches three users, listed in phone order; "张" matches the nickname and "zhang"
        // its pinyin, "0004" matches part of a phone, and an unknown word matches nothing.
        assertEquals(List.of("13800000001", "13800000003", "13800000005"), phones(xdm.searchContacts("li")));
        assertEquals(List.of("13800000007"), phones(xdm.searchContacts("张")));
        assertEquals(List.of("13800000007"), phones(xdm.searchContacts("zhang")));
        assertEquals(List.of("13800000004"), phones(xdm.searchContacts("0004")));
        assertTrue(xdm.searchContacts("nobody").isEmpty());
    }
}
