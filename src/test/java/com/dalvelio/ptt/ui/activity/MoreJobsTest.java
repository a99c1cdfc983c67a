/*
 * Drives the more tab and the screens it opens through whole user flows under Robolectric, against
 * a StubServer that runs for the whole class. Before each test the preferences point the app at
 * that server with a saved login, and PttService is created and started. It and the VoIP service
 * are also registered with the shadow application, so the screens' bindService calls reach them. A
 * Recorder on the default EventBus collects auth, registration, exit and upload events, and tests
 * poll these with await. Most tests call login first, then open activities, click views, dialogs
 * and popups, and check preferences, database rows, toasts, started intents and what the server
 * received.
 */
package com.dalvelio.ptt.ui.activity;

import static com.dalvelio.ptt.MainLooper.idle;
import static com.dalvelio.ptt.MainLooper.await;
import com.dalvelio.ptt.app.PttApplicationTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinofen.phone.core.voice.CCPService;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.app.UpdateManager;
import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.MediaUploadEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.AuthState;
import com.dalvelio.ptt.pttservice.event.MediaUploadEvent;
import com.dalvelio.ptt.pttservice.event.MediaUploadState;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.event.ServiceExitType;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.util.ContextHolder;
import com.dalvelio.stubs.PttStub;
import com.dalvelio.voice.CcpHelper;
import com.dalvelio.stubs.StubServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the "more" tab and the screens behind it: settings, logout and quit, auto-login and
 * the remembered password at the next start, update, clear cache, media reports and their list.
 * PttService runs on the stand-ins and is bound by the screens; the user is Bob (13800000002).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoreJobsTest {

    /**
     * Written below as both the server address and the update server address, so login, update
     * checks and media uploads all go to the same StubServer.
     */
    private static final String HOST = "127.0.10.4";
    /**
     * The user id saved with the password "bob02" in startService. The login form is later
     * expected to fill it in.
     */
    private static final String BOB = "13800000002";
    /**
     * Shared by every test and stopped only in stopServers, so its record of uploads grows across
     * tests; the upload tests therefore read the last entry rather than the first.
     */
    private static StubServer server;

    /** What the bus carries, from any thread. */
    public static class Recorder {
        /**
         * CopyOnWriteArrayList because the bus may post from service threads while await
         * conditions iterate the list on the test thread.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        public void onEvent(AuthState state) {
            events.add(state);
        }

        public void onEvent(PttEventType type) {
            events.add(type);
        }

        public void onEvent(ServiceExitType type) {
            events.add(type);
        }

        /**
         * Only the state is kept, so tests can check for an upload outcome with
         * contains(MediaUploadState...).
         */
        public void onEvent(MediaUploadEvent event) {
            events.add(event.getState());
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test starts with an empty event list.
     */
    private final Recorder recorder = new Recorder();
    private ServiceController<PttService> service;
    private Application app;

    @BeforeClass
    public static void startServers() throws Exception {
        server = new StubServer();
        server.start(HOST);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    /** The device as the app leaves it: licensed before, the settings on the stand-ins; the service started and bindable. */
    @Before
    public void startService() throws Exception {
        // Runs before the service is built so that anything PttService posts during create has a
        // poster to go through.
        PttApplicationTest.restartMainThreadPoster();
        PttStub.reset();
        app = RuntimeEnvironment.getApplication();
        SystemPreferences.getInstance().init(app);
        SystemPreferences.getInstance().setString(ConfigKey.SERVER_ADDRESS, HOST);
        SystemPreferences.getInstance().setString(ConfigKey.UPDATE_SERVER_ADDRESS, HOST);
        SystemPreferences.getInstance().setString(ConfigKey.AUTH_USERID, BOB);
        LoginPreferences.getInstance().init(app);
        // The correct password. The upload-list test briefly swaps in "stale" to get one upload
        // refused, then restores this one.
        LoginPreferences.getInstance().saveLogin(BOB, "bob02");
        UpdateManager.getInstance().setApplication(app);
        ContextHolder.init(app);
        // The server offers version 1, which the more-tab check reports as the newest;
        // theLoginScreenOffersANewerVersion raises it to 2 to get the new-version prompt.
        server.setUpdate(1, null);
        // Registered before the service is created, so events posted during create and
        // startCommand are recorded too.
        EventBus.getDefault().register(recorder);
        Intent intent = new Intent(app, PttService.class);
        // Both create and startCommand run, so the service counts as started; the quit test later
        // checks that it stopped itself.
        service = Robolectric.buildService(PttService.class, intent).create().startCommand(0, 1);
        // The shadow hands out this instance's binder to any bindService for this intent, so the
        // screens bind to the same service the test reads through service.get().
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PttService.class), service.get().onBind(intent));
        // The VoIP SDK as the app's service listener starts it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CCPService.class),
                new ComponentName(app, CCPService.class), Robolectric.buildService(CCPService.class).create().get().onBind(null));
        // Initialised after the VoIP service binding is registered, since it binds to CCPService.
        CcpHelper.init(app);
        // A static flag, so it is set before every test to give each LoginActivity the same
        // starting value.
        LoginActivity.showSplash = true;
    }

    @After
    public void stopService() {
        // Destroying the service and unregistering the recorder keeps this test's service and
        // events from reaching the next one.
        service.destroy();
        EventBus.getDefault().unregister(recorder);
    }

    /** Bob logs in and registers with his groups. */
    private void login() throws Exception {
        // Starts the session directly instead of through LoginActivity. The wait also requires
        // both groups, because the settings test toggles groups 801 and 802.
        service.get().getSessionManager().start();
        await(() -> recorder.events.contains(PttEventType.PTT_REGIST_SUCCESS)
                && service.get().getGroupManager().getGroups().size() == 2);
        // Marks the user as entered. The logout test checks that this is cleared, and the
        // auto-login test checks that LoginActivity sets it.
        LoginPreferences.getInstance().setEntry(true);
    }

    /**
     * intent.setClass changes the caller's intent in place. setup takes the activity to resumed,
     * and idle then drains the main looper so posted work such as service binding has run before
     * the test touches views.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        idle();
        return activity;
    }

    /**
     * Idles after the click so that work the button's handler posts has run before the caller
     * asserts.
     */
    private static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /**
     * Reads the custom R.id.dialog_title view, so this only works for dialogs built with that
     * layout, not AlertDialog's own title.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    /**
     * Writes into the app's cache directory, replacing any file of the same name.
     */
    private static File file(String name, byte[] data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    // Settings

    @Test
    public void eachSettingStoresItsValueAndActs() throws Exception {
        // Each switch is clicked once, so each assertion checks the flipped default: auto accept,
        // vibrate and auto login start on, while tip and bluetooth start off.
        login();
        SettingActivity settings = open(SettingActivity.class, new Intent());
        SystemPreferences prefs = SystemPreferences.getInstance();

        ((CompoundButton) settings.findViewById(R.id.switch_accept_auto)).performClick();
        assertFalse(prefs.getBoolean(ConfigKey.SYSTEM_AUTO_ACCEPT));
        ((CompoundButton) settings.findViewById(R.id.switch_tip)).performClick();
        assertTrue(prefs.getBoolean(ConfigKey.SYSTEM_TIP_SWITCH));
        ((CompoundButton) settings.findViewById(R.id.switch_vibrate)).performClick();
        assertFalse(prefs.getBoolean(ConfigKey.SYSTEM_VIBRATOR_SWITCH));
        ((CompoundButton) settings.findViewById(R.id.switch_bluetooth_hand)).performClick();
        assertTrue(prefs.getBoolean(ConfigKey.SYSTEM_BLUETOOTH_HAND_SWITCH));
        ((CompoundButton) settings.findViewById(R.id.switch_auto_login)).performClick();
        assertFalse(prefs.getBoolean(ConfigKey.SYSTEM_AUTO_LOGIN));

        // GPS on: the location providers are asked for fixes; then a report every 10 minutes.
        ((CompoundButton) settings.findViewById(R.id.switch_gps)).performClick();
        assertTrue(prefs.getBoolean(ConfigKey.SYSTEM_GPS_SWITCH));
        LocationManager locations = app.getSystemService(LocationManager.class);
        // The shadow LocationManager records listeners per provider, so a non-empty GPS list shows
        // that turning GPS on requested updates.
        assertFalse(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        settings.findViewById(R.id.txt_gps_interval_time).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_interval_10).performClick();
        assertEquals(10, prefs.getInt(ConfigKey.SYSTEM_GPS_INTERVAL));
        // The label is the number followed directly by the minute string, with no space between
        // them.
        assertEquals("10" + settings.getString(R.string.minute), ((TextView) settings.findViewById(R.id.txt_gps_interval_time)).getText().toString());

        // The burst key: volume down.
        settings.findViewById(R.id.txt_burst_btn_value).performClick();
        // Choosing volume down in the popup stores 25 under SYSTEM_BURST_VALUE.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_burst_volume_down).performClick();
        assertEquals(25, prefs.getInt(ConfigKey.SYSTEM_BURST_VALUE));

        // Attached groups: groups arrive attached; 802, detached before, is checked again, 801 unchecked.
        service.get().getGroupManager().setGroupState("802", false);
        settings.findViewById(R.id.layout_attach).performClick();
        ListView groups = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_dialog);
        // Each row is clicked exactly once, which flips its check box: 801 goes from checked to
        // unchecked, 802 from unchecked to checked. The positive button then saves both to the
        // database.
        for (int i = 0; i < groups.getCount(); i++) {
            groups.performItemClick(null, i, i);
        }
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(DatabaseManager.getInstance().getGroup("802").isAttached());
        assertFalse(DatabaseManager.getInstance().getGroup("801").isAttached());
    }

    @Test
    public void logoutUnregistersClearsAutoLoginAndTheNextStartShowsTheForm() throws Exception {
        login();
        // MainActivity is opened first so the test can check that logout finishes it as well as
        // the settings screen.
        MainActivity main = open(MainActivity.class, new Intent());
        SettingActivity settings = open(SettingActivity.class, new Intent());

        settings.findViewById(R.id.btn_logout).performClick();
        assertEquals(settings.getString(R.string.title_logout), dialogTitle());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        await(() -> recorder.events.contains(ServiceExitType.PTTSERVICE_HAS_EXIT));
        assertTrue(recorder.events.contains(PttEventType.PTT_UNREGIST_FINISH));
        // A registration state of 0 after the unregister finished.
        assertEquals(0, service.get().getPttManager().getRegistState());
        assertFalse(SystemPreferences.getInstance().getBoolean(ConfigKey.SYSTEM_AUTO_LOGIN));
        assertFalse(LoginPreferences.getInstance().isEntry());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());

        // The next start: the login form, no login of its own.
        recorder.events.clear();
        LoginActivity login = open(LoginActivity.class, new Intent());
        // Moves the main looper clock on two seconds, so delayed work of the start screen runs
        // before the form is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, login.findViewById(R.id.view_login).getVisibility());
        assertEquals(BOB, login.usernameInput.getText().toString());
        // Only the permission request is started. The following null shows that MainActivity was
        // never launched, and no AUTH_SUCCESS shows that no login was attempted.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(login).getNextStartedActivity().getAction());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(recorder.events.contains(AuthState.AUTH_SUCCESS));
    }

    @Test
    public void quitUnregistersAndExitsTheServiceKeepingAutoLogin() throws Exception {
        login();
        SettingActivity settings = open(SettingActivity.class, new Intent());

        settings.findViewById(R.id.btn_quit_app).performClick();
        assertEquals(settings.getString(R.string.title_quit_app), dialogTitle());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        await(() -> recorder.events.contains(ServiceExitType.PTTSERVICE_HAS_EXIT));
        assertTrue(recorder.events.contains(ServiceExitType.EXIT));
        // True only if the service called stopSelf, not if the test destroyed it.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(settings.isFinishing());
        assertTrue(SystemPreferences.getInstance().getBoolean(ConfigKey.SYSTEM_AUTO_LOGIN));
    }

    // The next start

    @Test
    public void autoLoginLogsInAndEntersTheMainScreen() throws Exception {
        // Depends on SYSTEM_AUTO_LOGIN being on by default and on the login saved in startService.
        // Without them the form would wait for input and AUTH_SUCCESS would never come.
        LoginActivity login = open(LoginActivity.class, new Intent());
        await(() -> recorder.events.contains(AuthState.AUTH_SUCCESS));

        // Moves the clock two seconds past the auth success before reading the next started
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(LoginPreferences.getInstance().isEntry());
        await(() -> recorder.events.contains(PttEventType.PTT_REGIST_SUCCESS));
    }

    @Test
    public void withoutRememberPasswordOnlyTheUserIsFilledIn() throws Exception {
        // With auto login off the form stays up. The password is still filled in because
        // remember-password is on by default.
        SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_AUTO_LOGIN, false);
        LoginActivity remembered = open(LoginActivity.class, new Intent());
        assertEquals("bob02", remembered.passwordInput.getText().toString());

        SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_REMEMBER_PASSWORD, false);
        LoginActivity login = open(LoginActivity.class, new Intent());
        assertEquals(BOB, login.usernameInput.getText().toString());
        // Once remember-password is off, the password field is empty while the user id is still
        // filled in.
        assertEquals("", login.passwordInput.getText().toString());
    }

    // Update

    @Test
    public void theLoginScreenOffersANewerVersion() throws Exception {
        // Auto login is turned off so the login screen stays open while the update check runs
        // against version 2.
        SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_AUTO_LOGIN, false);
        server.setUpdate(2, null);
        open(LoginActivity.class, new Intent());

        // Polls until the latest dialog has the new-version title; a null check comes first
        // because the check is asynchronous.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && app.getString(R.string.toast_new_version).equals(dialogTitle()));
    }

    @Test
    public void theMoreTabChecksForAnUpdateAndSaysNewest() throws Exception {
        login();
        MainActivity main = open(MainActivity.class, new Intent());
        // The idle lets the tab switch finish before layout_update is looked up.
        main.findViewById(R.id.tabbutton_more).performClick();
        idle();

        main.findViewById(R.id.layout_update).performClick();
        // The server still offers version 1 from startService, so the check ends with the
        // newest-version toast.
        await(() -> main.getString(R.string.toast_neweast_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    // Clear cache

    @Test
    public void clearCacheDeletesTheCachedFiles() throws Exception {
        login();
        // The file goes under external storage in "ptcl", and the test expects clearing the cache
        // to remove it.
        File cached = new File(Environment.getExternalStorageDirectory(), "ptcl/cached.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1});
        cached.setLastModified(System.currentTimeMillis() - 60000);
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tabbutton_more).performClick();
        idle();

        main.findViewById(R.id.layout_clear).performClick();
        // This dialog shows its prompt text in the title view.
        assertEquals(main.getString(R.string.dialog_clear_message_prompt_content), dialogTitle());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        await(() -> main.getString(R.string.toast_thumb_remove_finish).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    // Media reports

    @Test
    public void aPhotoFromTheGalleryIsUploadedWithItsDescriptionAndPlace() throws Exception {
        login();
        File photo = file("photo.jpg", new byte[] {1, 2, 3});
        // mediaType 0 opens the collector for photos; the video test passes 1 and gets the video
        // camera.
        MediaUploadCollectActivity collector = open(MediaUploadCollectActivity.class, new Intent().putExtra("mediaType", 0));
        ShadowActivity shadow = shadowOf(collector);

        // The place from the location provider.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The shadow delivers this fix to the collector's listeners, and after idle the latitude
        // field shows "31.23".
        shadowOf(collector.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
        assertEquals("31.23", ((EditText) collector.findViewById(R.id.edit_latitude)).getText().toString());

        // The gallery hands over the photo, the preview hands it back.
        collector.findViewById(R.id.btn_local).performClick();
        // A picked gallery image is not used directly: it is sent to a preview screen with its
        // path as "PhotoPath", and the path coming back from that screen is what gets uploaded.
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent preview = shadow.getNextStartedActivityForResult().intent;
        assertEquals(photo.getPath(), preview.getStringExtra("PhotoPath"));
        shadow.receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("PhotoPath", photo.getPath()));

        ((EditText) collector.findViewById(R.id.edit_desc)).setText("fire exit blocked");
        collector.findViewById(R.id.media_upload).performClick();

        await(() -> collector.isFinishing());
        assertEquals(collector.getString(R.string.toast_upload_success), ShadowToast.getTextOfLatestToast());
        List<StubServer.Upload> uploads = server.mediaUploads();
        // Takes the newest upload because the server's list keeps uploads from earlier tests.
        StubServer.Upload upload = uploads.get(uploads.size() - 1);
        // The content field holds JSON with lt, then the latitude as lx, the longitude as ly and
        // the description as ct, with the coordinates as strings exactly as shown in the form.
        assertEquals("{\"lt\":1,\"lx\":\"31.23\",\"ly\":\"121.47\",\"ct\":\"fire exit blocked\"}", upload.fields.get("contect"));
        // restype is "1" for a photo; the video test expects "3".
        assertEquals("1", upload.fields.get("restype"));
    }

    @Test
    public void aVideoFromTheCameraIsUploadedAsAVideo() throws Exception {
        login();
        MediaUploadCollectActivity collector = open(MediaUploadCollectActivity.class, new Intent().putExtra("mediaType", 1));
        ShadowActivity shadow = shadowOf(collector);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(120.5);
        shadowOf(collector.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();

        // The camera records into the file it was given and hands back no data.
        collector.findViewById(R.id.btn_shoot).performClick();
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // No camera runs under Robolectric, so the test writes bytes to the EXTRA_OUTPUT path
        // itself. The null result data means the collector has to use the file it chose.
        File video = new File(((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[] {4, 5, 6});
        shadow.receiveResult(camera, Activity.RESULT_OK, null);

        ((EditText) collector.findViewById(R.id.edit_desc)).setText("flooded road");
        collector.findViewById(R.id.media_upload).performClick();

        await(() -> collector.isFinishing());
        List<StubServer.Upload> uploads = server.mediaUploads();
        StubServer.Upload upload = uploads.get(uploads.size() - 1);
        assertEquals("3", upload.fields.get("restype"));
        // The uploaded file is named AirTalkee.3gp.
        assertEquals("AirTalkee.3gp", upload.fileName);
    }

    @Test
    public void theUploadListShowsEachStateRetriesAFailedOneAndDeletes() throws Exception {
        login();
        // One report sent, one refused while the stored password was a stale one.
        MediaUploadEntity done = service.get().getMediaUploadManager().uploadMedia(file("a.jpg", new byte[] {1}).getPath(), 0, "gate");
        await(() -> recorder.events.contains(MediaUploadState.MEDIA_UPLOAD_SUCCESS));
        // With the stale password the server refuses the second upload, which produces a FAIL row.
        // The real password is restored afterwards so that the retry can succeed.
        LoginPreferences.getInstance().saveLogin(BOB, "stale");
        MediaUploadEntity failed = service.get().getMediaUploadManager().uploadMedia(file("b.jpg", new byte[] {2}).getPath(), 0, "yard");
        await(() -> recorder.events.contains(MediaUploadState.MEDIA_UPLOAD_FAIL));
        LoginPreferences.getInstance().saveLogin(BOB, "bob02");

        MediaUploadActivity list = open(MediaUploadActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.listview_media);
        // The list is newest first, so the failed upload is row 0 and the successful one row 1.
        assertEquals(2, rows.getCount());
        assertEquals(R.drawable.upload_fail, stateIcon(rows, 0));
        assertEquals(R.drawable.upload_success, stateIcon(rows, 1));

        // A tap on the failed one opens it for a retry; without a place it asks first.
        rows.performItemClick(null, 0, 0);
        Intent retry = shadowOf(list).getNextStartedActivity();
        // The tapped row hands the collector its database id; open then runs the collector with
        // this same intent.
        assertEquals(failed.getId().longValue(), retry.getLongExtra("mediaId", -1));
        MediaUploadCollectActivity collector = open(MediaUploadCollectActivity.class, retry);
        assertEquals("yard", ((EditText) collector.findViewById(R.id.edit_desc)).getText().toString());
        int sent = server.mediaUploads().size();
        collector.findViewById(R.id.media_upload).performClick();
        // A retry has no location fix, so upload first asks for confirmation, and nothing reaches
        // the server until the positive button is clicked.
        assertEquals(collector.getString(R.string.dialog_no_location), dialogTitle());
        assertEquals(sent, server.mediaUploads().size());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        await(() -> collector.isFinishing());
        assertEquals(sent + 1, server.mediaUploads().size());
        // The retry adds a new successful row at the top instead of updating the failed one, so
        // the list now has three rows.
        assertEquals(3, rows.getCount());
        assertEquals(R.drawable.upload_success, stateIcon(rows, 0));

        // A long press offers to delete it.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layout_delete).performClick();
        assertEquals(2, rows.getCount());
        assertNull(DatabaseManager.getInstance().getMediaUpload(done.getId()));
    }

    /**
     * Builds the row straight from the adapter and returns the resource id the state icon was
     * created from.
     */
    private static int stateIcon(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return shadowOf(((ImageView) row.findViewById(R.id.img_state)).getDrawable()).getCreatedFromResId();
    }
}
