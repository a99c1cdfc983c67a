/*
 * Drives UpdateManager through a full update round against a StubServer on a loopback address.
 * setUp points the update server preference at that host, gives the manager the application, gives
 * the installed package one signature and registers a Screen on the default EventBus, so each
 * UpdateMessage is recorded and then passed to handleMessage with a real activity. A test offers a
 * version through offer, and acceptTheUpdate checks for an update and confirms the dialog; the
 * test then waits for the resulting message and checks the saved file and the installer intent, or
 * their absence. The server is shared by all tests, so tearDown turns gzip back off.
 */
package com.dalvelio.ptt.app;

import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.stubs.StubServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check and download of UpdateManager against the update server of StubServer. The
 * installed app is version 1; a screen hands the update messages to handleMessage on the main
 * thread, as the main and login screens do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateManagerTest {

    /**
     * Loopback host the server binds to; setUp also stores it as the update server address so the
     * manager asks this server.
     */
    private static final String HOST = "127.0.10.3";
    /**
     * Started once in startServers and stopped in stopServers; setGzip and setUpdate change its
     * state for every later test.
     */
    private static StubServer server;

    /** The screen's part: every update message, handled on the main thread. */
    public static class Screen {
        /**
         * A copy-on-write list, so the test thread can poll it in await while the bus adds
         * messages on the main thread.
         */
        final List<UpdateMessage> messages = new CopyOnWriteArrayList<>();
        /**
         * Set in setUp before the screen is registered, so handleMessage gets an activity to show
         * its dialogs on.
         */
        Activity activity;

        /**
         * EventBus delivers UpdateMessage events to a method of this name on the main thread; the
         * message is recorded before it is handed on, so tests can check the whole sequence.
         */
        public void onEventMainThread(UpdateMessage message) {
            messages.add(message);
            UpdateManager.getInstance().handleMessage(activity, message);
        }
    }

    private final Screen screen = new Screen();
    /**
     * The same signature is given to the installed package and to every offered archive, so only
     * the package name decides whether a download matches.
     */
    private final Signature key = new Signature("3082016a");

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
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Preferences must be initialised before the address can be stored in them.
        SystemPreferences.getInstance().init(app);
        SystemPreferences.getInstance().setString(ConfigKey.UPDATE_SERVER_ADDRESS, HOST);
        UpdateManager.getInstance().setApplication(app);
        // Gives the installed package the shared signature, against which the downloaded archive's
        // signature can be compared.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {key};
        // setup() takes the activity through create, start and resume so dialogs can be shown on
        // it.
        screen.activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(screen);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(screen);
        server.setGzip(false);
    }

    /** Version 2 on offer, its package as described. */
    private File offer(String packageName) throws Exception {
        // The offered file holds 4000 zero bytes, which is the length the first test expects of
        // the saved download.
        File apk = File.createTempFile("offered", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[4000]);
        // Version 2 is higher than the installed version 1, so a check reports an update.
        server.setUpdate(2, apk);
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[] {key};
        Application app = RuntimeEnvironment.getApplication();
        // Registers the archive info under apkPath, where the manager saves the download, so
        // reading that archive after the download yields this package name and signature.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(UpdateManager.getInstance().apkPath, archive);
        return apk;
    }

    private void acceptTheUpdate() throws InterruptedException {
        // The UPDATE message makes handleMessage show a dialog; clicking its positive button
        // starts the download.
        UpdateManager.getInstance().checkForUpdate(false);
        await(() -> screen.messages.contains(UpdateMessage.UPDATE));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        offer("com.dalvelio.ptt");
        acceptTheUpdate();

        await(() -> screen.messages.contains(UpdateMessage.DOWNLOAD_FINISH));
        // Checked after DOWNLOAD_FINISH arrives; earlier messages stay in the list, so the
        // progress message must have been delivered before the end.
        assertTrue(screen.messages.contains(UpdateMessage.ON_DOWNLOADING));
        File apk = new File(UpdateManager.getInstance().apkPath);
        assertEquals(4000, apk.length());
        // getNextStartedActivity returns the intent the manager started: a view of the saved file,
        // which hands it to the installer.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    @Test
    public void aDownloadTheServerCompressesIsSavedAsOffered() throws Exception {
        // Set before offer so the file is sent compressed; the saved bytes must still equal the
        // uncompressed offered file.
        server.setGzip(true);
        File offered = offer("com.dalvelio.ptt");
        acceptTheUpdate();

        await(() -> screen.messages.contains(UpdateMessage.DOWNLOAD_FINISH));
        assertArrayEquals(Files.readAllBytes(offered.toPath()), Files.readAllBytes(new File(UpdateManager.getInstance().apkPath).toPath()));
    }

    @Test
    public void aDownloadAfterACancelledOneFinishes() throws Exception {
        offer("com.dalvelio.ptt");
        acceptTheUpdate();
        // The negative button of the dialog shown after accepting cancels this first download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cleared so the second await cannot match a message of the cancelled round.
        screen.messages.clear();

        acceptTheUpdate();
        await(() -> screen.messages.contains(UpdateMessage.DOWNLOAD_FINISH));
    }

    @Test
    public void aDownloadOfAnotherPackageIsDeleted() throws Exception {
        // Same signature but another package name, so only the name check can reject the download.
        offer("com.example.other");
        acceptTheUpdate();

        await(() -> screen.messages.contains(UpdateMessage.DOWNLOAD_ERROR));
        assertFalse(new File(UpdateManager.getInstance().apkPath).exists());
        // Nothing may be handed to the installer after a rejected download.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theInstalledVersionIsTheNewest() throws Exception {
        // Offers the installed version itself, with no file, so no update is due.
        server.setUpdate(1, null);
        UpdateManager.getInstance().checkForUpdate(false);

        await(() -> screen.messages.contains(UpdateMessage.NEWEAST_VERSION));
        assertFalse(screen.messages.contains(UpdateMessage.UPDATE));
        // The screen's handling shows the toast with the newest-version string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_neweast_version), ShadowToast.getTextOfLatestToast());
    }
}
