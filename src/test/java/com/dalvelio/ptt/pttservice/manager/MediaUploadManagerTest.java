/*
 * Checks media uploads from end to end. A file written to the app cache is handed to
 * MediaUploadManager, which sends it to the StubServer's upload endpoint. The test waits on
 * EventBus for MediaUploadEvent states, then inspects the form fields, file name and bytes the
 * server received, and the stored record. Recorder is registered before login and unregistered
 * after the service is destroyed, so it sees the whole session, and MainLooper.settle runs last.
 * The place reported with each upload comes from the last latitude and longitude stored in login.
 */
package com.dalvelio.ptt.pttservice.manager;

import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalvelio.ptt.LoggedIn;
import com.dalvelio.ptt.MainLooper;
import com.dalvelio.ptt.db.entity.MediaUploadEntity;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.pttservice.event.MediaUploadEvent;
import com.dalvelio.ptt.pttservice.event.MediaUploadState;
import com.dalvelio.ptt.pttservice.service.PttService;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * Media reports through MediaUploadManager to the media upload server of StubServer, with
 * PttService logged in behind the licence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaUploadManagerTest {

    /**
     * Loopback address used by this class only.
     */
    private static final String HOST = "127.0.10.2";
    private static final String USER = "13800000002";
    private static StubServer server;

    /**
     * EventBus subscriber found through its onEvent method. It keeps every MediaUploadEvent in a
     * CopyOnWriteArrayList, so delivery threads can add while the test thread polls, with no
     * locking.
     */
    public static class Recorder {
        final List<Object> events = new CopyOnWriteArrayList<>();

        public void onEvent(MediaUploadEvent event) {
            events.add(event);
        }

        /**
         * True if any recorded event has the given state for the given media id. The id is
         * compared with equals, so it must not be null.
         */
        boolean has(MediaUploadState state, Long id) {
            for (Object event : events) {
                if (event instanceof MediaUploadEvent && ((MediaUploadEvent) event).getState() == state
                        && id.equals(((MediaUploadEvent) event).getMedia().getId())) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Recorder recorder = new Recorder();
    private ServiceController<PttService> controller;
    private MediaUploadManager uploads;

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
        EventBus.getDefault().register(recorder);
        controller = LoggedIn.bob(HOST);
        uploads = controller.get().getMediaUploadManager();
        // Stored after login and before any upload; these values appear as lx and ly in the
        // uploaded description.
        LoginPreferences.getInstance().setLastLatitude("31.23");
        LoginPreferences.getInstance().setLastLongitude("121.47");
    }

    @After
    public void logout() throws Exception {
        controller.destroy();
        EventBus.getDefault().unregister(recorder);
        MainLooper.settle();
    }

    /**
     * Writes the bytes to the cache directory under the given name, replacing any earlier file,
     * and returns the path that uploadMedia takes.
     */
    private static String file(String name, byte[] data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file.getPath();
    }

    /**
     * Returns the newest upload the server received; it throws if none has arrived.
     */
    private static StubServer.Upload lastUpload() {
        List<StubServer.Upload> received = server.mediaUploads();
        return received.get(received.size() - 1);
    }

    @Test
    public void aVideoIsUploadedWithItsDescriptionAndPlaceAndListedDone() throws Exception {
        // Type 1 here is sent as restype "3". The description holds double quotes, which must come
        // through JSON-escaped.
        MediaUploadEntity media = uploads.uploadMedia(file("clip.3gp", new byte[] {7, 8, 9}), 1, "road \"A1\" blocked");

        await(() -> recorder.has(MediaUploadState.MEDIA_UPLOAD_SUCCESS, media.getId()));
        StubServer.Upload upload = lastUpload();
        assertEquals(USER, upload.fields.get("ipocid"));
        assertEquals("3", upload.fields.get("restype"));
        // The contect field is a JSON object: lt is the type, lx and ly are the stored latitude
        // and longitude, and ct is the description with each quote escaped as \".
        assertEquals("{\"lt\":1,\"lx\":\"31.23\",\"ly\":\"121.47\",\"ct\":\"road \\\"A1\\\" blocked\"}", upload.fields.get("contect"));
        // The server sees the fixed base name AirTalkee with the original extension, not "clip".
        assertEquals("AirTalkee.3gp", upload.fileName);
        assertArrayEquals(new byte[] {7, 8, 9}, upload.data);

        MediaUploadEntity listed = (MediaUploadEntity) uploads.listMediaRecords().get(0);
        assertEquals(media.getId(), listed.getId());
        // Upload state 2 follows success; the refused upload in the next test shows 1.
        assertEquals(2, listed.getUploadState().intValue());
        // The resource id the server returned equals the number of uploads it had received, so it
        // shows that this record took its id from the server's reply.
        assertEquals(String.valueOf(server.mediaUploads().size()), listed.getResourceId());

        // After the delete the list is empty, so this record was the only one listed.
        uploads.deleteMediaRecord(media.getId());
        assertTrue(uploads.listMediaRecords().isEmpty());
    }

    @Test
    public void aRefusedUploadIsListedFailedAndARetrySendsItAgain() throws Exception {
        // The server no longer takes the stored password.
        LoginPreferences.getInstance().saveLogin(USER, "changed");
        // Type 0 is a photo; see the restype check at the end of this test.
        MediaUploadEntity media = uploads.uploadMedia(file("photo.jpg", new byte[] {1, 2}), 0, "fire exit");

        await(() -> recorder.has(MediaUploadState.MEDIA_UPLOAD_FAIL, media.getId()));
        // The record reads back with state 1 once the refusal event has arrived.
        MediaUploadEntity failed = uploads.getMediaRecord(media.getId());
        assertEquals(1, failed.getUploadState().intValue());

        // The password is set back to one the server accepts before the retry. The returned entity
        // is used for the wait because its id is what the success event carries.
        LoginPreferences.getInstance().saveLogin(USER, "bob02");
        MediaUploadEntity retried = uploads.ensureMediaRecord(failed);

        await(() -> recorder.has(MediaUploadState.MEDIA_UPLOAD_SUCCESS, retried.getId()));
        assertEquals("AirTalkee.jpg", lastUpload().fileName);
        // Type 0 is sent as restype "1", against "3" for type 1 in the video test.
        assertEquals("1", lastUpload().fields.get("restype"));
    }
}
