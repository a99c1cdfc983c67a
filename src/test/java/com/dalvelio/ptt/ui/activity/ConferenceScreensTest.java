/*
 * Drives the conference screens — listing, creating, joining, inviting, muting and closing rooms —
 * with PttService logged in through LoggedIn.bob and ConferenceServer playing the other members.
 * login() refreshes the directory until ALICE_VOIP resolves, binds CCPService for the app, resets
 * and initialises the CcpHelper singleton, then creates BOB_VOIP's device; idle() follows each
 * step so posted work runs before the next step. Tests create rooms on ConferenceServer, open
 * ConfRoomActivity and follow the started intents into the next screen. They then assert on
 * ConferenceServer's member and invitation lists. Teardown releases the helper before destroying
 * the service.
 */
package com.dalvelio.ptt.ui.activity;

import static com.dalvelio.ptt.MainLooper.idle;
import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinofen.phone.core.voice.CCPService;
import com.brinofen.phone.core.voice.ConferenceServer;
import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.dalvelio.ptt.LoggedIn;
import com.dalvelio.ptt.MainLooper;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.pttservice.manager.XdmManager;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.stubs.Directory;
import com.dalvelio.stubs.StubServer;
import com.dalvelio.voice.CcpHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The conference screens with PttService logged in as Bob (13800000002, VoIP 8001000000000002) on
 * the stand-ins and his VoIP device on the SDK stand-in; Alice (VoIP 8001000000000001) is played
 * through ConferenceServer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConferenceScreensTest {

    /**
     * Loopback address for this class's StubServer, handed to LoggedIn.bob for the login.
     */
    private static final String HOST = "127.0.0.49";
    /**
     * The VoIP id stored for the logged-in user and used for the device; creators and members are
     * compared against it.
     */
    private static final String BOB_VOIP = "8001000000000002";
    private static final String ALICE_VOIP = "8001000000000001";
    /**
     * CAROL's phone and VoIP id: the picker is searched by the phone, and the invitation is
     * checked by the VoIP id.
     */
    private static final String CAROL = "13800000003";
    private static final String CAROL_VOIP = "8001000000000003";
    private static StubServer server;

    private ServiceController<PttService> service;
    /**
     * Kept so theCreatorInvitesAPickedContact can hand the picker's result to this same screen
     * with newIntent.
     */
    private ActivityController<ConfActivity> confScreen;
    /**
     * Kept so the timeout test can destroy the incoming screen once it has finished.
     */
    private ActivityController<BrinoFenIncomingActivity> incomingScreen;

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
        service = LoggedIn.bob(HOST);
        Application app = RuntimeEnvironment.getApplication();
        // Set after login, so the screens use the same VoIP id the device below is created with.
        LoginPreferences.getInstance().setVoipId(BOB_VOIP);
        final XdmManager xdm = service.get().getGroupManager();
        // The directory is needed so that room creators and invitees can be resolved from their
        // VoIP ids.
        xdm.refreshDirectory(); // the directory with the VoIP accounts, as the plus popup's sync
        // Once ALICE_VOIP resolves, the directory sync has stored the users.
        await(() -> xdm.getUserByVoipId(ALICE_VOIP) != null);

        // The VoIP SDK: bound, initialised, Bob's device logged in.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CCPService.class),
                Robolectric.buildService(CCPService.class).create().get().onBind(null));
        // Clears the static instance by reflection, so init builds a new helper for this test
        // rather than returning one left from an earlier test.
        Field instance = CcpHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CcpHelper.init(app);
        // Lets the bind and the initialisation posted to the main looper complete before the
        // device is created.
        idle();
        // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the application
        // context, not from an activity.
        Intent incoming = new Intent(app, BrinoFenIncomingActivity.class);
        incoming.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CcpHelper.getInstance().createDevice(BOB_VOIP, "pwd", "sub", "subpwd", incoming);
        // Lets the device login finish before any test runs.
        idle();
    }

    @After
    public void logout() throws Exception {
        // The null check covers a login() that failed before init ran.
        if (CcpHelper.getInstance() != null) {
            CcpHelper.getInstance().release();
        }
        service.destroy();
        // Lets work still queued on the main looper finish before the next test logs in again.
        MainLooper.settle();
    }

    /** Lets the platform's answers that take a network round trip arrive. */
    private static void roundTrip() {
        // Advances the main looper's clock by one second and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Chatroom room(ConfRoomActivity activity, String roomNo) {
        // Scans the adapter for the room number. Returns null when it is absent, which the
        // long-press test uses to check that a closed room left the list.
        for (int i = 0; i < activity.roomAdapter.getCount(); i++) {
            Chatroom room = (Chatroom) activity.roomAdapter.getItem(i);
            if (room.getRoomNo().equals(roomNo)) {
                return room;
            }
        }
        return null;
    }

    private ConfRoomActivity roomScreen() throws InterruptedException {
        ConfRoomActivity activity = Robolectric.buildActivity(ConfRoomActivity.class).setup().get();
        // roomAdapter is set after setup, and the tests read it right away.
        await(() -> activity.roomAdapter != null);
        return activity;
    }

    @Test
    public void roomListShowsSyncedRoomsAndCreatingAddsOne() throws Exception {
        // Created before the screen opens, so the room must come from the screen's first load.
        String aliceRoom = ConferenceServer.createRoom(ALICE_VOIP, "Alice's", "");
        ConfRoomActivity activity = roomScreen();
        idle();
        assertNotNull(room(activity, aliceRoom));

        activity.findViewById(R.id.btn_create_conf).performClick();
        // The create button opens a dialog; the latest dialog tracked by Robolectric is that one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_conf_name)).setText("Ops");
        ((EditText) dialog.findViewById(R.id.edit_conf_password)).setText("123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The last room named Ops wins, so rooms left by earlier tests don't break the search.
        Chatroom created = null;
        for (int i = 0; i < activity.roomAdapter.getCount(); i++) {
            Chatroom room = (Chatroom) activity.roomAdapter.getItem(i);
            if ("Ops".equals(room.getRoomName())) {
                created = room;
            }
        }
        assertNotNull(created);
        assertEquals(BOB_VOIP, created.getCreator());
        // The room was created with a password, so joining without one is refused.
        assertEquals(ConferenceServer.WRONG_PASSWORD, ConferenceServer.join(ALICE_VOIP, created.getRoomNo(), ""));

        // A row drawn again for a room whose creator is not in the directory shows no creator.
        activity.roomAdapter.setRooms(new ArrayList<Chatroom>(Arrays.asList(new Chatroom("r1", "Alice's", ALICE_VOIP),
                new Chatroom("r2", "Guest's", "8001000000000099"))));
        View row = activity.roomAdapter.getView(0, null, null);
        TextView creator = (TextView) row.findViewById(R.id.txt_creator);
        // Row 0's creator VoIP id resolves through the directory to that user's nickname.
        assertEquals("Alice Chen", creator.getText().toString());
        // Reuses row 0's view as the convertView, so the same TextView is checked; a stale name
        // left from the first room would fail.
        activity.roomAdapter.getView(1, row, null);
        assertEquals("", creator.getText().toString());
    }

    @Test
    public void aRoomOfAContactOutsideOurGroupsShowsOnFirstOpening() throws Exception {
        String graceVoip = "8001000000000008";
        // A user added to the server's directory after login, with a department and a VoIP id.
        Directory.get().putUser(new JSONObject().put("phone", "13800000008").put("password", "pw").put("nick", "Grace Wu")
                .put("sex", 0).put("email", "grace@dalvelio.example").put("departId", 2).put("voipId", graceVoip));
        String graceRoom = ConferenceServer.createRoom(graceVoip, "Grace's", "");
        XdmManager xdm = service.get().getGroupManager();
        xdm.refreshDirectory();
        // The engine answers the refresh before the contact sync's users are stored on the main thread.
        while (xdm.isRefreshing()) {
            Thread.sleep(10);
        }
        await(() -> xdm.getUserByVoipId(graceVoip) != null);

        ConfRoomActivity activity = roomScreen();
        idle();
        // The room of that user appears when the screen first opens, with no further refresh.
        assertNotNull(room(activity, graceRoom));
    }

    /**
     * Returns the adapter index of the room; the room has to be in the adapter.
     */
    private static int position(ConfRoomActivity rooms, String roomNo) {
        int position = 0;
        while (!roomNo.equals(((Chatroom) rooms.roomAdapter.getItem(position)).getRoomNo())) {
            position++;
        }
        return position;
    }

    /** Opens the room screen the list started and lets the join answer reach it. */
    private ConfActivity opened(ConfRoomActivity rooms) throws Exception {
        // The room list records the ConfActivity intent on its shadow instead of launching it; the
        // intent is then used to build the screen.
        Intent opened = shadowOf(rooms).getNextStartedActivity();
        assertEquals(ConfActivity.class.getName(), opened.getComponent().getClassName());
        confScreen = Robolectric.buildActivity(ConfActivity.class, opened).setup();
        ConfActivity conf = confScreen.get();
        // pttService is set once the screen is bound to the service; the join's answer needs it.
        await(() -> conf.pttService != null);
        // The join's answer takes a network round trip, so the clock is advanced before the caller
        // checks membership.
        roundTrip();
        return conf;
    }

    /** Taps the room in the list, types the password and confirms; returns the room screen opened. */
    private ConfActivity join(String roomNo, String password) throws Exception {
        ConfRoomActivity rooms = roomScreen();
        idle();
        ListView list = (ListView) rooms.findViewById(R.id.listview_room);
        int position = position(rooms, roomNo);
        // A null row view is enough for the click listener used here.
        list.performItemClick(null, position, position);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_content)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the join the dialog posted before the started intent is read.
        idle();
        return opened(rooms);
    }

    @Test
    public void joiningWithTheRightPasswordEntersTheRoom() throws Exception {
        String roomNo = ConferenceServer.createRoom(ALICE_VOIP, "Alice's", "123");
        // ALICE joins her own room first, so BOB is not its only member.
        ConferenceServer.join(ALICE_VOIP, roomNo, "123");
        ConfActivity conf = join(roomNo, "123");

        // Membership is read from the server, not from the screen.
        assertTrue(ConferenceServer.getMemberIds(roomNo).contains(BOB_VOIP));
        assertFalse(conf.isFinishing());
    }

    @Test
    public void joiningWithAWrongPasswordLeavesUsOutOfTheRoomAndClosesItsScreen() throws Exception {
        String roomNo = ConferenceServer.createRoom(ALICE_VOIP, "Alice's", "123");
        // The screen is still started with the wrong password; it finishes when the join is
        // refused.
        ConfActivity conf = join(roomNo, "999");

        assertFalse(ConferenceServer.getMemberIds(roomNo).contains(BOB_VOIP));
        assertTrue(conf.isFinishing());
    }

    @Test
    public void theMuteAndLoudspeakerButtonsToggleTheDevice() throws Exception {
        String roomNo = ConferenceServer.createRoom(ALICE_VOIP, "Alice's", "");
        ConfActivity conf = join(roomNo, "");
        Button speaker = (Button) conf.findViewById(R.id.btn_speaker);
        Button mute = (Button) conf.findViewById(R.id.btn_mute);

        // Each click toggles the device's state, and the label then offers the opposite action:
        // after switching the speaker on, it reads as the close-speaker text.
        speaker.performClick();
        assertTrue(CcpHelper.getDevice().getLoudsSpeakerStatus());
        assertEquals(conf.getString(R.string.menu_close_speaker), speaker.getText().toString());
        speaker.performClick();
        assertFalse(CcpHelper.getDevice().getLoudsSpeakerStatus());
        assertEquals(conf.getString(R.string.menu_open_speaker), speaker.getText().toString());

        mute.performClick();
        assertTrue(CcpHelper.getDevice().getMuteStatus());
        assertEquals(conf.getString(R.string.menu_close_mute), mute.getText().toString());
        mute.performClick();
        assertFalse(CcpHelper.getDevice().getMuteStatus());
        assertEquals(conf.getString(R.string.menu_open_mute), mute.getText().toString());
    }

    @Test
    public void theCreatorInvitesAPickedContact() throws Exception {
        // BOB created this room, so the add button is visible on its screen.
        String roomNo = ConferenceServer.createRoom(BOB_VOIP, "Bob's", "");
        ConfActivity conf = join(roomNo, "");

        View add = conf.findViewById(R.id.title_bar_btn_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        Intent picking = shadowOf(conf).getNextStartedActivity();
        assertEquals(MemberSelectActivity.class.getName(), picking.getComponent().getClassName());
        MemberSelectActivity select = Robolectric.buildActivity(MemberSelectActivity.class, picking).setup().get();
        await(() -> select.contactAdapter != null);
        // Skips rows that aren't DepartEntity or have another phone until CAROL's row is found.
        int carol = 0;
        while (!(select.contactAdapter.getItem(carol) instanceof DepartEntity)
                || !CAROL.equals(((DepartEntity) select.contactAdapter.getItem(carol)).getPhone())) {
            carol++;
        }
        ((ListView) select.findViewById(R.id.listview_contact)).performItemClick(null, carol, carol);
        select.findViewById(R.id.title_bar_btn_confirm).performClick();
        // Confirming finishes the picker, which then starts an intent carrying the selection.
        assertTrue(select.isFinishing());

        // The picker's intent goes to the same conference screen as a new intent, which sends the
        // invitation.
        confScreen.newIntent(shadowOf(select).getNextStartedActivity());
        idle();
        // Exactly one invitee, CAROL's VoIP id.
        assertEquals("[" + CAROL_VOIP + "]", ConferenceServer.getInvited(roomNo).toString());
    }

    /** Long-presses the room in the list; returns the menu it opens. */
    private static AlertDialog longPress(ConfRoomActivity rooms, String roomNo) {
        ListView list = (ListView) rooms.findViewById(R.id.listview_room);
        int position = position(rooms, roomNo);
        // setSelection scrolls the room into view; the list's children exist only for visible
        // rows.
        list.setSelection(position); // rooms of earlier tests may push it off screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the list out
        // Child indexes count from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition.
        assertTrue(list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick());
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void theLongPressMenuJoinsAnyRoomAndClosesOnlyOurOwn() throws Exception {
        String aliceRoom = ConferenceServer.createRoom(ALICE_VOIP, "Alice's", "");
        String bobRoom = ConferenceServer.createRoom(BOB_VOIP, "Bob's", "");
        ConfRoomActivity rooms = roomScreen();
        idle();

        AlertDialog menu = longPress(rooms, aliceRoom);
        // The menu hides its close entry for a room that someone else created.
        assertEquals(View.GONE, menu.findViewById(R.id.layout_close_conf).getVisibility());
        menu.findViewById(R.id.layout_join_conf).performClick();
        assertFalse(menu.isShowing());
        // Joining from the menu also asks for the password; this room has none, so confirming
        // empty is enough.
        confirm(); // the password dialog, no password
        ConfActivity conf = opened(rooms);
        assertEquals(aliceRoom, conf.confId);
        assertTrue(ConferenceServer.getMemberIds(aliceRoom).contains(BOB_VOIP));
        assertFalse(conf.isFinishing());

        menu = longPress(rooms, bobRoom);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_close_conf).getVisibility());
        menu.findViewById(R.id.layout_close_conf).performClick();
        idle();
        assertFalse(menu.isShowing());
        // A closed room is gone from the server, and the list drops it too.
        assertEquals(ConferenceServer.NO_SUCH_ROOM, ConferenceServer.join(ALICE_VOIP, bobRoom, ""));
        assertNull(room(rooms, bobRoom));
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aMemberSeesTheOthersAndExits() throws Exception {
        String roomNo = ConferenceServer.createRoom(ALICE_VOIP, "Alice's", "");
        ConferenceServer.join(ALICE_VOIP, roomNo, "");
        ConfActivity conf = join(roomNo, "");

        ListView members = (ListView) conf.findViewById(R.id.listview_member);
        assertEquals(1, members.getAdapter().getCount());
        // BOB is not this room's creator, so its close button is hidden.
        assertEquals(android.view.View.GONE, conf.findViewById(R.id.btn_close_conf).getVisibility());

        conf.findViewById(R.id.btn_exit_conf).performClick();
        confirm();
        assertTrue(conf.isFinishing());
        // After BOB exits, only ALICE is left in the room.
        assertEquals("[" + ALICE_VOIP + "]", ConferenceServer.getMemberIds(roomNo).toString());
    }

    @Test
    public void theCreatorClosesTheRoom() throws Exception {
        String roomNo = ConferenceServer.createRoom(BOB_VOIP, "Bob's", "");
        ConferenceServer.join(ALICE_VOIP, roomNo, "");
        ConfActivity conf = join(roomNo, "");

        conf.findViewById(R.id.btn_close_conf).performClick();
        confirm();
        assertTrue(conf.isFinishing());
        // Closing the room removes it from the server, so a later join finds no room.
        assertEquals(ConferenceServer.NO_SUCH_ROOM, ConferenceServer.join(ALICE_VOIP, roomNo, ""));
    }

    @Test
    public void aRoomClosedByItsCreatorClosesOurScreen() throws Exception {
        String roomNo = ConferenceServer.createRoom(ALICE_VOIP, "Alice's", "");
        ConferenceServer.join(ALICE_VOIP, roomNo, "");
        ConfActivity conf = join(roomNo, "");

        // The creator dismisses the room from the server side; idle() delivers the notice that
        // finishes BOB's screen.
        assertEquals(ConferenceServer.OK, ConferenceServer.dismiss(ALICE_VOIP, roomNo));
        idle();
        assertTrue(conf.isFinishing());
    }

    /** Alice invites Bob into her room; returns the incoming screen the SDK opened. */
    private BrinoFenIncomingActivity invited(String roomNo) {
        Application app = RuntimeEnvironment.getApplication();
        // Gives every media source an empty MediaInfo, so the ring's MediaPlayer can be prepared
        // under Robolectric.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo()); // the ring
        // A non-null result means the invitation was sent to BOB_VOIP.
        assertNotNull(ConferenceServer.invite(ALICE_VOIP, "13800000001", roomNo, BOB_VOIP));
        idle();
        // The SDK starts the screen from the application context, so its intent is recorded on the
        // application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BrinoFenIncomingActivity.class.getName(), opened.getComponent().getClassName());
        incomingScreen = Robolectric.buildActivity(BrinoFenIncomingActivity.class, opened).setup();
        idle();
        return incomingScreen.get();
    }

    /**
     * Returns the first view showing the string resource's text; an IndexOutOfBoundsException
     * means no view shows it.
     */
    private static android.view.View button(android.app.Activity activity, int text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text),
                android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void acceptingAnInvitationJoinsTheRoom() throws Exception {
        String roomNo = ConferenceServer.createRoom(ALICE_VOIP, "Alice's", "123");
        // ALICE is already in the room, so BOB's accept joins a room that has a member.
        ConferenceServer.join(ALICE_VOIP, roomNo, "123");
        BrinoFenIncomingActivity incoming = invited(roomNo);

        button(incoming, R.string.label_accept).performClick();
        idle();
        assertTrue(incoming.isFinishing());
        assertTrue(ConferenceServer.getMemberIds(roomNo).contains(BOB_VOIP));
        Intent opened = shadowOf(incoming).getNextStartedActivity();
        assertEquals(ConfActivity.class.getName(), opened.getComponent().getClassName());
        // The room screen is opened for the joined room through the ConfId extra.
        assertEquals(roomNo, opened.getStringExtra("ConfId"));
    }

    @Test
    public void rejectingAnInvitationDeclinesIt() throws Exception {
        String roomNo = ConferenceServer.createRoom(ALICE_VOIP, "Alice's", "123");
        BrinoFenIncomingActivity incoming = invited(roomNo);
        // Before any answer, BOB_VOIP is the only invitee.
        assertEquals("[" + BOB_VOIP + "]", ConferenceServer.getInvited(roomNo).toString());

        button(incoming, R.string.label_reject).performClick();
        idle();
        assertTrue(incoming.isFinishing());
        // Rejecting clears the invitation and does not join BOB.
        assertTrue(ConferenceServer.getInvited(roomNo).isEmpty());
        assertFalse(ConferenceServer.getMemberIds(roomNo).contains(BOB_VOIP));
    }

    @Test
    public void anUnansweredInvitationIsRejectedWhenItTimesOut() throws Exception {
        String roomNo = ConferenceServer.createRoom(ALICE_VOIP, "Alice's", "");
        BrinoFenIncomingActivity incoming = invited(roomNo);

        // Sets the counter the ring timer reads, instead of running the clock for a minute.
        incoming.timerTicks = 60; // it has rung for a minute; the timer ticks once a second
        await(incoming::isFinishing);
        // The screen is destroyed here as well as finished, and only destruction stops its timer.
        incomingScreen.destroy(); // which stops the timer
        assertTrue(ConferenceServer.getInvited(roomNo).isEmpty());
        assertFalse(ConferenceServer.getMemberIds(roomNo).contains(BOB_VOIP));
    }
}
