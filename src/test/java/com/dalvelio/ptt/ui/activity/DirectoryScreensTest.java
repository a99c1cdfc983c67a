/*
 * Drives the directory screens through Robolectric against a real PttService that logs Bob in
 * before each test and is destroyed after it, while the StubServer servers run once for the whole
 * class. Tests that read the directory call syncDirectory first, which asks the group manager to
 * refresh and blocks until it reports the department sync ready. Every screen comes from open,
 * which retargets the intent at the screen, runs the full activity setup and drains the main
 * looper so that posted work has finished before any assertion. Intents started by clicks are
 * taken oldest first from the application's shadow queue, so tests clear that queue before the
 * clicks they check.
 */
package com.dalvelio.ptt.ui.activity;

import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.Payload;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.ui.widget.SortSideBar;
import com.dalvelio.ptt.util.ContextHolder;
import com.dalvelio.stubs.ChatStub;
import com.dalvelio.stubs.StubServer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The directory's screens as a user reaches them: the sync of the "+" popup, the contacts tab,
 * search, a contact's details, the member pick and group management, over PttService with the
 * engine stand-in and the servers of StubServer. The user is Bob (13800000002).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DirectoryScreensTest {

    /**
     * Loopback address the servers bind to; login stores it as SERVER_ADDRESS before the service
     * is built.
     */
    private static final String ADDRESS = "127.0.8.22";
    /**
     * Bob's number is both the saved login name and the AUTH_USERID, and it is the one contact the
     * member pick refuses.
     */
    private static final String BOB = "13800000002";
    /**
     * Static so one set of servers serves every test of the class: started in startServers,
     * stopped in stopServers.
     */
    private static StubServer server;

    /**
     * Rebuilt by each login and destroyed by logout, so calls and directory data do not carry from
     * one test to the next.
     */
    private ServiceController<PttService> service;
    private Application app;

    @BeforeClass
    public static void startServers() throws Exception {
        server = new StubServer();
        server.start(ADDRESS);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    /** The service as the system starts and binds it, then Bob logged in behind the licence. */
    @Before
    public void login() throws Exception {
        // EventBus keeps its main-thread poster private, so it is reached by reflection; one empty
        // message is queued on that Handler before the service starts.
        Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Handler poster = (Handler) field.get(EventBus.getDefault());
        poster.sendMessage(poster.obtainMessage());
        app = RuntimeEnvironment.getApplication();
        SystemPreferences.getInstance().init(app);
        // The server address is stored before the service exists, so the session started below
        // goes to the StubServer servers.
        SystemPreferences.getInstance().setString(ConfigKey.SERVER_ADDRESS, ADDRESS);
        ContextHolder.init(app);
        Intent intent = new Intent(app, PttService.class);
        // Created and started as the system would; startCommand gets flags 0 and start id 1.
        service = Robolectric.buildService(PttService.class, intent).create().startCommand(0, 1);
        // Makes bindService for this intent resolve to the service's own binder, so screens that
        // bind reach this same instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PttService.class), service.get().onBind(intent));
        // Credentials are saved before start(), which registers with them.
        LoginPreferences.getInstance().saveLogin(BOB, "bob02");
        SystemPreferences.getInstance().setString(ConfigKey.AUTH_USERID, BOB);
        service.get().getSessionManager().start();
        // No test runs until the registration state reads 2 and the call list holds two entries.
        await(() -> service.get().getPttManager().getRegistState() == 2
                && service.get().getPttManager().getCallList().size() == 2);
    }

    @After
    public void logout() {
        // Tears down only the service; the servers stay up for the next test.
        service.destroy();
    }

    private void syncDirectory() throws Exception {
        service.get().getGroupManager().refreshDirectory();
        await(() -> service.get().getGroupManager().isDepartSyncReady());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass overrides any target, so callers pass bare intents carrying only extras; setup
        // runs the activity through create, start and resume.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Drains what setup posted to the main looper, so views are filled before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Pops the oldest intent started on the application, or null once the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Row {@code position} of a list, as it is drawn. */
    private static View row(ListView list, int position) {
        // Asks the adapter for a fresh row with no recycled view, so it reflects the adapter's
        // current data.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Walks the adapter, skipping anything that is not a DepartEntity, and returns the first exact
     * contact-name match; an absent name fails the test with AssertionError.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DepartEntity && name.equals(((DepartEntity) item).getContactName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Holds the engine's callbacks back until released. */
    public static class EngineGate {
        /**
         * A single count: one countDown frees every callback already blocked and lets all later
         * ones pass.
         */
        final CountDownLatch open = new CountDownLatch(1);

        /**
         * Runs on EventBus's background thread for each Payload and blocks there until released,
         * so engine replies wait while the screen acts.
         */
        public void onEventBackgroundThread(Payload payload) throws InterruptedException {
            open.await();
        }
    }

    @Test
    public void thePopupsSyncShowsItsProgressUntilTheToastAndItsCancelStopsTheRefresh() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        View contacts = main.getSupportFragmentManager().findFragmentById(R.id.fragment_contact).getView();
        // Clears earlier toasts so the wait below can only see this sync's toast.
        ShadowToast.reset();

        contacts.findViewById(R.id.title_bar_btn_add).performClick();
        popupItem(main, R.id.layout_sync_contact).performClick();
        // The progress dialog is already showing before the reply arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.toast_sync_contact_success), ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        // The company name appears once the synced data reaches the fragment.
        await(() -> "Dalvelio Logistics".equals(text(contacts, R.id.txt_org_name)));

        // Backing out of the progress dialog cancels the refresh; its late reply shows nothing.
        ShadowToast.reset();
        EngineGate gate = new EngineGate();
        // While registered, each Payload delivered in the background stalls on the gate, so the
        // refresh started below cannot finish before the cancel.
        EventBus.getDefault().register(gate, 1);
        try {
            contacts.findViewById(R.id.title_bar_btn_add).performClick();
            popupItem(main, R.id.layout_sync_contact).performClick();
            assertTrue(service.get().getGroupManager().isRefreshing());
            // Cancelling fires the dialog's cancel handling; idling runs it, after which the group
            // manager reports no refresh.
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(service.get().getGroupManager().isRefreshing());
        } finally {
            // In finally so a failed assertion still frees the blocked background thread and
            // unregisters the gate before the next test.
            gate.open.countDown();
            EventBus.getDefault().unregister(gate);
        }
        // Gives the released reply time to be handled off the main thread, then idling delivers
        // whatever it posted; no toast may result.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The item of the popup menu on screen. */
    private static View popupItem(Activity activity, int id) {
        // The popup is its own window outside the activity's view tree, so each root view the
        // window manager holds is searched and the first one holding the id wins.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            View item = window.findViewById(id);
            if (item != null) {
                return item;
            }
        }
        throw new AssertionError("no popup shows the item");
    }

    @Test
    public void theContactsTabJumpsByLetterAndItsMenuCallsTextsMailsAndTalks() throws Exception {
        syncDirectory();
        MainActivity main = open(MainActivity.class, new Intent());
        View contacts = main.getSupportFragmentManager().findFragmentById(R.id.fragment_contact).getView();
        ListView list = (ListView) contacts.findViewById(R.id.listview_contact);
        assertEquals("Dalvelio Logistics", text(contacts, R.id.txt_org_name));

        // 27 letters down the side bar: D is the fourth.
        SortSideBar bar = (SortSideBar) contacts.findViewById(R.id.sidrbar_contact);
        // Gives the bar a size to hit-test: 270 px over 27 letters is 10 px a letter, so y = 35
        // lies in the fourth slot, 30 to 40.
        bar.layout(0, 0, 24, 270);
        long now = SystemClock.uptimeMillis();
        // Down then up at one point and time acts as a single tap on that letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 35, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 35, 0));
        assertEquals(rowOf(list, "David Zhao"), list.getSelectedItemPosition());

        int carol = rowOf(list, "Carol Li");
        // The long-click listener is called directly with a built row; position and id are both
        // Carol's index.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, carol), carol, carol);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cleared once the menu is up, so each nextStarted below returns exactly the intent of the
        // menu click just before it.
        shadowOf(app).clearNextStartedActivities();
        assertEquals("Carol Li", ((TextView) menu.findViewById(R.id.txt_title)).getText().toString());
        menu.findViewById(R.id.layout_view_info).performClick();
        assertEquals("13800000003", nextStarted().getStringExtra("key_peerid"));
        menu.findViewById(R.id.layout_call).performClick();
        assertEquals("tel:13800000003", nextStarted().getDataString());
        menu.findViewById(R.id.layout_send_sms).performClick();
        assertEquals("smsto:13800000003", nextStarted().getDataString());
        menu.findViewById(R.id.layout_send_email).performClick();
        assertEquals("mailto:carol@dalvelio.example", nextStarted().getDataString());
        menu.findViewById(R.id.layout_make_chat).performClick();
        // Talk opens MessageActivity on a session key the PttManager resolves to a call of type 3
        // with Carol's number.
        Intent chat = nextStarted();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        CallEntity call = service.get().getPttManager().getCallBySessionKey(chat.getStringExtra("chat_session_key"));
        assertEquals(3, call.getCallType());
        assertEquals("13800000003", call.getPhone());
        assertFalse(menu.isShowing());

        // The company header opens the department tree.
        contacts.findViewById(R.id.layout_org).performClick();
        assertEquals(DepartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchFiltersByNameAndPhoneWithTheMatchHighlighted() throws Exception {
        syncDirectory();
        SearchActivity search = open(SearchActivity.class, new Intent());
        EditText input = (EditText) search.findViewById(R.id.search_bar_txt_condition);
        ListView results = (ListView) search.findViewById(R.id.listview_search_result);

        // Filtering takes effect synchronously, so the count can be read right after setText.
        input.setText("Carol");
        assertEquals(1, results.getAdapter().getCount());
        TextView name = (TextView) row(results, 0).findViewById(R.id.txt_contact_name);
        Spanned highlighted = (Spanned) name.getText();
        // Exactly one span covers the first five characters, the matched "Carol".
        assertEquals(1, highlighted.getSpans(0, 5, Object.class).length);

        // Digits match phone numbers: "0004" first occurs at index 7 of 13800000004, where the
        // highlight span must start.
        input.setText("0004");
        assertEquals("David Zhao", text(row(results, 0), R.id.txt_contact_name));
        Spanned phone = (Spanned) ((TextView) row(results, 0).findViewById(R.id.txt_desc)).getText();
        assertEquals(7, phone.getSpanStart(phone.getSpans(0, phone.length(), Object.class)[0]));
        // emptyLayout is read straight from the activity's field; it is hidden while results exist
        // and shown when none match.
        assertEquals(View.GONE, search.emptyLayout.getVisibility());

        input.setText("nobody");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.emptyLayout.getVisibility());
    }

    @Test
    public void aContactsDetailsCallTextMailAndTalk() throws Exception {
        syncDirectory();
        // The talk key released before the service is bound does nothing.
        ContactActivity early = Robolectric.buildActivity(ContactActivity.class,
                new Intent(app, ContactActivity.class).putExtra("key_peerid", "13800000004")).create().get();
        // The key event is still reported as consumed, although the activity was only created and
        // never bound the service.
        assertTrue(early.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 251)));

        // Full setup binds the service, so the clicks below take effect.
        ContactActivity contact = open(ContactActivity.class, new Intent().putExtra("key_peerid", "13800000004"));
        shadowOf(app).clearNextStartedActivities();

        contact.findViewById(R.id.layout_phone).performClick();
        assertEquals("tel:13800000004", nextStarted().getDataString());
        contact.findViewById(R.id.layout_send_sms).performClick();
        assertEquals("smsto:13800000004", nextStarted().getDataString());
        contact.findViewById(R.id.layout_email).performClick();
        // Mail goes through a chooser; the mailto intent rides in EXTRA_INTENT and its
        // scheme-specific part is the address.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("david@dalvelio.example", mail.getData().getSchemeSpecificPart());
        contact.findViewById(R.id.layout_make_chat).performClick();
        String session = nextStarted().getStringExtra("chat_session_key");
        assertEquals("13800000004", service.get().getPttManager().getCallBySessionKey(session).getPhone());
    }

    @Test
    public void theMemberPickTakesFromListAndTreeDropsFromTheStripAndOpensTheNewSession() throws Exception {
        syncDirectory();
        // Opened with SelectType 0; the flat list shows all six contacts.
        MemberSelectActivity pick = open(MemberSelectActivity.class, new Intent().putExtra("SelectType", 0));
        ListView list = (ListView) pick.findViewById(R.id.listview_contact);
        GridView strip = (GridView) pick.findViewById(R.id.grideview_select_member);
        assertEquals(6, list.getAdapter().getCount());

        // Bob himself cannot be picked.
        list.performItemClick(null, rowOf(list, "Bob Wang"), 0);
        list.performItemClick(null, rowOf(list, "Carol Li"), 0);
        // Clicking Bob added nothing, so Carol is the strip's only member.
        assertEquals(1, strip.getAdapter().getCount());

        // The department tree: Head Office, then its Field Team.
        pick.findViewById(R.id.layout_org).performClick();
        // Tree view root holds one row; clicking it opens Head Office with three rows.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(3, list.getAdapter().getCount());
        // Departments are RecordEntity rows and people DepartEntity rows, so Field Team is found
        // by type and name before it is opened.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RecordEntity && "Field Team".equals(((RecordEntity) item).getName())) {
                list.performItemClick(null, i, 0);
                break;
            }
        }
        list.performItemClick(null, rowOf(list, "David Zhao"), 0);
        // Carol stays in the strip across the switch to the tree, so picking David makes two.
        assertEquals(2, strip.getAdapter().getCount());

        // Carol leaves from the strip.
        int carol = "Carol Li".equals(((DepartEntity) strip.getAdapter().getItem(0)).getContactName()) ? 0 : 1;
        strip.performItemClick(null, carol, 0);
        assertEquals(1, strip.getAdapter().getCount());
        assertEquals("David Zhao", ((DepartEntity) strip.getAdapter().getItem(0)).getContactName());

        shadowOf(app).clearNextStartedActivities();
        // Confirm starts MessageActivity on a new session whose call has type 2, and finishes the
        // pick screen.
        pick.findViewById(R.id.title_bar_btn_confirm).performClick();
        Intent chat = nextStarted();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        CallEntity call = service.get().getPttManager().getCallBySessionKey(chat.getStringExtra("chat_session_key"));
        assertEquals(2, call.getCallType());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void groupManagementMarksClearsAndClosesTheChat() throws Exception {
        // Bob joins group 801; the message is sent only after its call reaches status 4.
        service.get().getPttManager().makeCall(0, "801", null);
        await(() -> service.get().getPttManager().getCallBySessionKey("801").getStatus() == 4);
        // The test requires ChatStub to report the message from 13800000001 to 801 as sent.
        assertTrue(ChatStub.send("13800000001", "801", 1, "hello"));
        // History is asked for from a moment just past now, so the newly received message is
        // counted.
        await(() -> service.get().getPttManager().loadHistoryMessages("801", System.currentTimeMillis() + 1, 10).size() == 1);

        MessageActivity chat = open(MessageActivity.class, new Intent().putExtra("chat_session_key", "801"));
        chat.findViewById(R.id.title_bar_btn_group).performClick();
        // The group button starts its screen for result; the same intent opens that screen and
        // later carries its result back.
        Intent manage = shadowOf(chat).getNextStartedActivityForResult().intent;
        GroupManagermentActivity group = open(GroupManagermentActivity.class, manage);

        // Mark: the attached state is the group's and the call's.
        Switch attach = (Switch) group.findViewById(R.id.switch_attach);
        // Flipping the switch writes through at once to both the stored group and the live call.
        attach.setChecked(!attach.isChecked());
        assertEquals(attach.isChecked(), DatabaseManager.getInstance().getGroup("801").isAttached());
        assertEquals(attach.isChecked(), service.get().getPttManager().getCallBySessionKey("801").isAttached());

        // Clear: the messages are gone.
        group.findViewById(R.id.btn_clear_record).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing is confirmed only when the history is empty and the finish toast has shown.
        await(() -> service.get().getPttManager().loadHistoryMessages("801", System.currentTimeMillis() + 1, 10).isEmpty());
        await(() -> group.getString(R.string.toast_thumb_remove_finish).equals(ShadowToast.getTextOfLatestToast()));

        // Close: the chat screen leaves the session.
        group.findViewById(R.id.btn_chat_close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the close the confirm button posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(group.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());
        // The two screens were built separately, so the result is handed to the chat screen by
        // hand.
        shadowOf(chat).receiveResult(manage, Activity.RESULT_OK, shadowOf(group).getResultIntent());
        assertNotNull(service.get().getPttManager().getCallBySessionKey("801"));
        // The call is still known but now reads status 1, and the chat screen finishes.
        assertEquals(1, service.get().getPttManager().getCallBySessionKey("801").getStatus());
        assertTrue(chat.isFinishing());
    }
}
