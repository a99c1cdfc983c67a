/*
 * Checks the login, incoming-call, contact, department, group and conference screens through
 * Robolectric, with StubServer running on a loopback address for the whole class and a PttService
 * started and bound before each test. Tests that need a logged-in user call login, which saves
 * Bob's credentials and VoIP id and waits for registration; directory tests then call
 * syncDirectory. The VoIP and conference tests skip the login and instead bind CCPService and
 * create Bob's device through CcpHelper. Every screen comes from open, which targets the intent at
 * the screen, runs full setup and drains the main looper.
 */
package com.dalvelio.ptt.ui.activity;

import static com.dalvelio.ptt.MainLooper.await;
import com.dalvelio.ptt.app.PttApplicationTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinofen.phone.core.voice.CCPService;
import com.brinofen.phone.core.voice.ConferenceServer;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.app.UpdateManager;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.ui.adapter.album.AlbumImage;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.ContextHolder;
import com.dalvelio.stubs.PttStub;
import com.dalvelio.stubs.StubServer;
import com.dalvelio.voice.CcpEvent;
import com.dalvelio.voice.CcpEventType;
import com.dalvelio.voice.CcpHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import java.util.Arrays;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen, the incoming-call prompts, the contact, department and group screens and the
 * conference screens, over PttService with the engine stand-in, the servers of StubServer on a
 * loopback address and the VoIP stand-in. The user is Bob (13800000002).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginAndDetailScreensTest {

    /**
     * One address for both the PTT servers and the update server, each stored in SystemPreferences
     * by startService.
     */
    private static final String ADDRESS = "127.0.0.43";
    private static final String BOB = "13800000002";
    /**
     * Bob's VoIP id, stored by login and also by createVoipDevice, which creates the device under
     * it.
     */
    private static final String BOB_VOIP = "8001000000000002";
    private static StubServer server;

    private ServiceController<PttService> service;

    @BeforeClass
    public static void startServers() throws Exception {
        server = new StubServer();
        server.start(ADDRESS);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    /** What PttApplication does at start, then the service as the system starts and binds it. */
    @Before
    public void startService() throws Exception {
        // Shared reset from PttApplicationTest, done before the service is built.
        PttApplicationTest.restartMainThreadPoster();
        // Clears whatever PttStub kept from earlier tests.
        PttStub.reset();
        // Every sound plays (the rings of the incoming prompts).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Application app = RuntimeEnvironment.getApplication();
        SystemPreferences.getInstance().init(app);
        SystemPreferences.getInstance().setString(ConfigKey.SERVER_ADDRESS, ADDRESS);
        // Update checks go to the same StubServer address as the PTT servers.
        SystemPreferences.getInstance().setString(ConfigKey.UPDATE_SERVER_ADDRESS, ADDRESS);
        UpdateManager.getInstance().setApplication(app);
        ContextHolder.init(app);
        Intent intent = new Intent(app, PttService.class);
        // Created and started as the system would, then bindService for this intent is made to
        // resolve to the service's own binder.
        service = Robolectric.buildService(PttService.class, intent).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PttService.class), service.get().onBind(intent));
        // A static outlives each test, so it is set back to true; the splash tests need the splash
        // to show first.
        LoginActivity.showSplash = true;
    }

    @After
    public void stopService() {
        service.destroy();
    }

    /** As a licence granted earlier left the device, then the login: Bob registers with his groups. */
    private void login() throws Exception {
        LoginPreferences.getInstance().saveLogin(BOB, "bob02");
        LoginPreferences.getInstance().setVoipId(BOB_VOIP);
        SystemPreferences.getInstance().setString(ConfigKey.AUTH_USERID, BOB);
        service.get().getSessionManager().start();
        // Returns only once the registration state reads 2 and both of Bob's groups are in the
        // call list.
        await(() -> service.get().getPttManager().getRegistState() == 2
                && service.get().getPttManager().getCallList().size() == 2);
    }

    /** The main screen's refresh of the directory. */
    private void syncDirectory() throws Exception {
        service.get().getGroupManager().refreshDirectory();
        // Waits on one user, Frank (13800000006), reaching department id 3, as evidence that the
        // refreshed directory is in place.
        await(() -> {
            DepartEntity frank = service.get().getGroupManager().getUserByPhone("13800000006");
            return frank != null && frank.getDepartId() == 3;
        });
    }

    /** The VoIP device of the logged-in user, on the conference stand-in. */
    private static void createVoipDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Routes bindService for CCPService to a freshly created instance's binder; onBind is
        // given null.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CCPService.class),
                new ComponentName(app, CCPService.class), Robolectric.buildService(CCPService.class).create().get().onBind(null));
        LoginPreferences.getInstance().init(app);
        LoginPreferences.getInstance().setVoipId(BOB_VOIP);
        CcpHelper.init(app);
        // Lets the binding and CcpHelper's setup run before the device is created.
        shadowOf(Looper.getMainLooper()).idle();
        CcpHelper.getInstance().createDevice(BOB_VOIP, "pwd", "sub", "subpwd", new Intent());
        // Idles again so the created device is available through CcpHelper.getDevice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity activity = open(AboutActivity.class, new Intent());
        // The version shown comes from AppUtils, the same source the login form uses.
        assertEquals(AppUtils.getVersionName(activity), text(activity, R.id.txt_version));
        assertEquals(activity.getString(R.string.about), text(activity, R.id.title_bar_txt_name));
    }

    @Test
    public void theSplashShowsThenTheLoginForm() {
        LoginActivity activity = open(LoginActivity.class, new Intent());
        // Opening the login screen requests RECORD_AUDIO among its permissions.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_login).getVisibility());

        // Two seconds of looper time end the splash; the form then shows the version and the name,
        // password and login fields.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.view_splash).getVisibility());
        View form = activity.findViewById(R.id.view_login);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(AppUtils.getVersionName(activity), ((TextView) form.findViewById(R.id.version)).getText().toString());
        assertTrue(form.findViewById(R.id.txt_username).isShown());
        assertTrue(form.findViewById(R.id.txt_password).isShown());
        assertTrue(form.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void aSplashDestroyedWithoutFinishingRunsNoLoginLater() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroyed before the splash delay elapses; the delayed step that follows must neither
        // show the form nor clear showSplash.
        screen.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, screen.get().findViewById(R.id.view_login).getVisibility());
        assertTrue(LoginActivity.showSplash);
    }

    @Test
    public void anEmptyUserNameIsRefusedWithItsHint() {
        LoginActivity activity = open(LoginActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A name of spaces only counts as empty.
        activity.usernameInput.setText("  ");
        activity.passwordInput.setText("bob02");

        activity.findViewById(R.id.btn_login).performClick();

        assertEquals(activity.getString(R.string.hint_username), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_login).getVisibility());
        assertTrue(activity.usernameInput.hasFocus());
    }

    @Test
    public void anIncomingCallShowsItsKindAndCaller() throws Exception {
        login();
        // PttStub places a call from Alice to Bob on session alice-1; the screen opens only once
        // the PttManager knows it.
        assertTrue(PttStub.call("13800000001", 3, "alice-1", BOB));
        await(() -> service.get().getPttManager().getCallBySessionKey("alice-1") != null);

        IncomingActivity activity = open(IncomingActivity.class, new Intent().putExtra("chat_session_key", "alice-1"));
        assertEquals(activity.getString(R.string.incoming_1to1), text(activity, R.id.call_type));
        assertEquals("Alice Chen", text(activity, R.id.call_name));
    }

    @Test
    public void aVoipCallShowsTheCallersNicknameAndRejectCloses() {
        createVoipDevice();
        // The remote extra holds key=value pairs; the nickname is shown instead of the caller's
        // VoIP id.
        Intent intent = new Intent().putExtra("com.ccp.phone.caller", "8001000000000009")
                .putExtra("com.ccp.phone.callid", "call-9")
                .putExtra("com.ccp.phone.remote", new String[] {"tel=13900000009", "nickname=Guest", "confid=123"});
        BrinoFenIncomingActivity activity = open(BrinoFenIncomingActivity.class, intent);
        assertEquals("Guest", text(activity, R.id.call_name));

        // Reject is called with a null view and must finish the screen.
        activity.rejectOnClick(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRoomListShowsTheRoomWeCreated() {
        createVoipDevice();
        // The room is created on the device before the screen opens, so the list loads exactly one
        // room.
        CcpHelper.getDevice().startChatroom(CcpHelper.getDemoAccountId(), "Ops", 30, null, "", false, 1, true, false);
        shadowOf(Looper.getMainLooper()).idle();

        ConfRoomActivity activity = open(ConfRoomActivity.class, new Intent());
        ListView rooms = (ListView) activity.findViewById(R.id.listview_room);
        assertEquals(1, rooms.getAdapter().getCount());
    }

    @Test
    public void theCreatorClosesTheConference() {
        createVoipDevice();
        CcpHelper.getDevice().startChatroom(CcpHelper.getDemoAccountId(), "Ops", 30, null, "", false, 1, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        // roomNo stays null when no room exists; otherwise it is the first room's number.
        String roomNo = CcpHelper.getInstance().getChatrooms().isEmpty() ? null
                : ((com.brinofen.phone.core.voice.model.chatroom.Chatroom) CcpHelper.getInstance().getChatrooms().get(0)).getRoomNo();

        // The creator flag makes the close button visible.
        ConfActivity activity = open(ConfActivity.class, new Intent().putExtra("isConfCreator", true)
                .putExtra("ConfId", roomNo).putExtra("ConfName", "Ops"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_close_conf).getVisibility());

        activity.findViewById(R.id.btn_close_conf).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The room is gone for the other members too.
        assertEquals(ConferenceServer.NO_SUCH_ROOM, ConferenceServer.join("8001000000000003", roomNo, ""));
    }

    @Test
    public void aContactShowsItsDetails() throws Exception {
        login();
        syncDirectory();

        ContactActivity activity = open(ContactActivity.class, new Intent().putExtra("key_peerid", "13800000003"));
        assertEquals("Carol Li", text(activity, R.id.txt_contact_name));
        assertEquals("Dispatch", text(activity, R.id.txt_depart_name));
        assertEquals("13800000003", text(activity, R.id.txt_phone));
        assertEquals("carol@dalvelio.example", text(activity, R.id.txt_email));
    }

    @Test
    public void theDepartmentsOpenDownAndBackGoesUp() throws Exception {
        login();
        syncDirectory();

        DepartActivity activity = open(DepartActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.listview_depart);
        // Only the root row shows at first.
        assertEquals(1, list.getAdapter().getCount());
        // Head Office holds Dispatch, Field Team and Alice.
        shadowOf(list).performItemClick(0);
        assertEquals(3, list.getAdapter().getCount());

        // Back climbs one level; at the root it finishes the screen.
        activity.onBackPressed();
        assertEquals(1, list.getAdapter().getCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupManagementShowsTheGroupAndItsMembers() throws Exception {
        login();
        service.get().getPttManager().makeCall(0, "801", null);
        // The screen opens only after the group call lists three members.
        await(() -> service.get().getPttManager().getCallMembers("801").size() == 3);
        CallEntity group = service.get().getPttManager().getCallBySessionKey("801");

        GroupManagermentActivity activity = open(GroupManagermentActivity.class, new Intent().putExtra("chat_session_key", "801"));
        assertEquals(group.getName(), text(activity, R.id.txt_chat_name));
        GridView members = (GridView) activity.findViewById(R.id.grideview_chat_member);
        // The grid holds one cell for every member the PttManager lists.
        assertEquals(service.get().getPttManager().getCallMembers("801").size(), members.getAdapter().getCount());
    }

    @Test
    public void theMemberPickerListsTheDirectory() throws Exception {
        login();
        syncDirectory();

        ChatMemberSelectActivity activity = open(ChatMemberSelectActivity.class, new Intent());
        ListView contacts = (ListView) activity.findViewById(R.id.listview_contact);
        // The picker lists all six synced contacts.
        assertEquals(6, contacts.getAdapter().getCount());
    }

    @Test
    public void theImageGridSendsNothingWhenNothingIsChosen() {
        // A single image is built by hand and none of it is chosen.
        ArrayList<AlbumImage> images = new ArrayList<AlbumImage>();
        AlbumImage image = new AlbumImage();
        image.setPath("/sdcard/DCIM/0.jpg");
        image.setThumbPath("/sdcard/DCIM/0.jpg");
        images.add(image);
        ImageGridActivity activity = open(ImageGridActivity.class, new Intent().putExtra("imagelist", images).putExtra("name", "Camera"));

        // Finishing with nothing chosen shows the need-to-choose toast and keeps the screen open.
        activity.findViewById(R.id.finish).performClick();
        assertEquals(activity.getString(R.string.need_choose_images), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
