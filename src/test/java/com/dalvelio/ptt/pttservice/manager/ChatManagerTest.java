/*
 * Runs ChatManager with PttService logged in through LoggedIn.bob and a StubServer whose chat file
 * server sits on a loopback host, while a Recorder on the default EventBus keeps every CallEvent.
 * The send methods return the MessageEntity at once; tests wait for CALL_SEND_MESSAGE_RSP for the
 * session, then check the entity's read state, the upload the server received and the last message
 * ChatStub carried. Here a read state of 1 follows a confirmed send and 2 a failed one. The
 * remaining tests check storage of an incoming message and history paging through
 * loadHistoryMessages. login registers the recorder before logging in; logout destroys the
 * service, resets gzip and unregisters.
 */
package com.dalvelio.ptt.pttservice.manager;

import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import com.dalvelio.ptt.LoggedIn;
import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.CallEvent;
import com.dalvelio.ptt.pttservice.event.CallEventType;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.stubs.ChatStub;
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
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Messages of a session through ChatManager, with PttService logged in on the engine stand-in and
 * the chat file server of StubServer on a loopback address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatManagerTest {

    private static final String HOST = "127.0.0.57";
    /**
     * The logged-in user's id, expected as the sender of every message sent from here.
     */
    private static final String USER = "13800000002";
    private static StubServer server;

    /** The call events the bus carries, from any thread. */
    public static class Recorder {
        /**
         * onEvent runs on the posting thread, so a copy-on-write list lets await read it from the
         * test thread meanwhile.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        public void onEvent(CallEvent event) {
            events.add(event);
        }

        /**
         * Returns the first event of the type whose message has this call id, skipping events
         * without a message; null until one arrives, which is what await polls on.
         */
        CallEvent find(CallEventType type, String callId) {
            for (Object event : events) {
                if (event instanceof CallEvent && ((CallEvent) event).getType() == type
                        && ((CallEvent) event).getMessage() != null && callId.equals(((CallEvent) event).getMessage().getCallId())) {
                    return (CallEvent) event;
                }
            }
            return null;
        }
    }

    private final Recorder recorder = new Recorder();
    private ServiceController<PttService> controller;
    private ChatManager chat;

    @BeforeClass
    public static void startServers() throws Exception {
        server = new StubServer();
        server.start(HOST);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    /** Logged in behind the licence, as the login test does. */
    @Before
    public void login() throws Exception {
        EventBus.getDefault().register(recorder);
        // Returns the service controller, which logout destroys.
        controller = LoggedIn.bob(HOST);
        chat = ChatManager.getInstance();
    }

    @After
    public void logout() {
        controller.destroy();
        server.setGzip(false);
        EventBus.getDefault().unregister(recorder);
    }

    /**
     * The newest message ChatStub carried; this throws when none has been carried.
     */
    private ChatStub.Message lastCarried() {
        List<ChatStub.Message> carried = ChatStub.carried();
        return carried.get(carried.size() - 1);
    }

    @Test
    public void aTextIsShownAsMineAndConfirmedByTheEngine() throws Exception {
        MessageEntity message = chat.sendTextMessage("801", "hello dispatch");
        assertEquals(USER, message.getSender());
        assertEquals("hello dispatch", message.getContent());

        await(() -> recorder.find(CallEventType.CALL_SEND_MESSAGE_RSP, "801") != null);
        // The response event carries read state 1, and isMessageRead by id agrees.
        assertEquals(1, recorder.find(CallEventType.CALL_SEND_MESSAGE_RSP, "801").getMessage().getRead());
        assertTrue(chat.isMessageRead(message.getId()));
        assertEquals(USER, lastCarried().from);
        assertEquals("hello dispatch", lastCarried().body);
    }

    @Test
    public void aTextToASessionTheEngineDoesNotKnowFails() throws Exception {
        // Session 999 is unknown, so the send ends with read state 2.
        MessageEntity message = chat.sendTextMessage("999", "nobody");

        await(() -> recorder.find(CallEventType.CALL_SEND_MESSAGE_RSP, "999") != null);
        assertEquals(2, message.getRead());
        assertFalse(chat.isMessageRead(message.getId()));
    }

    @Test
    public void aMessageOfAnotherMemberArrivesAndIsStored() throws Exception {
        // Enables the tones so the arriving message plays one.
        PttManager.getInstance().getBurstAudioManager().setTipEnabled(true); // the new-message tone
        // Gives every media source a 500 ms duration so the shadow player can play the tone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Text of type 1 from another member to session 801; true means the message was accepted
        // for delivery.
        assertTrue(ChatStub.send("13800000001", "801", 1, "hi bob"));

        await(() -> recorder.find(CallEventType.CALL_MESSAGE, "801") != null);
        MessageEntity message = recorder.find(CallEventType.CALL_MESSAGE, "801").getMessage();
        assertEquals("13800000001", message.getSender());
        assertEquals("hi bob", message.getContent());
        // History before a time just after now, newest first, starts with the received message.
        assertEquals(message.getId(), chat.loadHistoryMessages("801", System.currentTimeMillis() + 1, 20).get(0).getId());
        assertEquals(1, PttManager.getInstance().getBurstAudioManager().getAudioPath().isTonePlaying());

        // It is notified until the chat clears it.
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Clearing must remove exactly one notification, the one for this message.
        int shown = shadowOf(notifications).size();
        chat.clearNotification();
        assertEquals(shown - 1, shadowOf(notifications).size());
    }

    @Test
    public void aPictureGoesToTheChatFileServerAndTheMessageCarriesItsUrl() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});

        // The same file is given for both path arguments.
        MessageEntity message = chat.sendImageMessage("802", picture.getPath(), picture.getPath());

        await(() -> recorder.find(CallEventType.CALL_SEND_MESSAGE_RSP, "802") != null);
        assertEquals(1, message.getRead());
        List<StubServer.Upload> uploads = server.fileUploads();
        // The last upload is this picture's, with the same bytes.
        StubServer.Upload upload = uploads.get(uploads.size() - 1);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, upload.data);
        // The URL is built from the host, port 6062 and the stored file name.
        assertEquals("http://" + HOST + ":6062/files/" + upload.fileName, message.getFileUrl());
        // A picture is carried as type 2 with its URL as the body.
        assertEquals(2, lastCarried().type);
        assertEquals(message.getFileUrl(), lastCarried().body);
    }

    @Test
    public void aPictureWhoseAnswerComesCompressedIsSent() throws Exception {
        // Answers come gzip-compressed; the send must still be confirmed and carry the URL.
        server.setGzip(true);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        Files.write(picture.toPath(), new byte[] {3, 4});

        MessageEntity message = chat.sendImageMessage("802", picture.getPath(), picture.getPath());

        await(() -> recorder.find(CallEventType.CALL_SEND_MESSAGE_RSP, "802") != null);
        assertEquals(1, message.getRead());
        assertEquals(message.getFileUrl(), lastCarried().body);
    }

    @Test
    public void aVideoGoesUpAsAVideoAndKeepsItsLength() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.3gp");
        Files.write(video.toPath(), new byte[] {9, 8, 7});

        MessageEntity message = chat.sendVideoMessage("802", video.getPath(), 12);

        await(() -> recorder.find(CallEventType.CALL_SEND_MESSAGE_RSP, "802") != null);
        assertEquals(1, message.getRead());
        // The given length 12 is kept on the entity.
        assertEquals(12, message.getDuration());
        List<StubServer.Upload> uploads = server.fileUploads();
        // The upload form sends fileType "image/video", and the carried message is type 5.
        assertEquals("image/video", uploads.get(uploads.size() - 1).fields.get("fileType"));
        assertEquals(5, lastCarried().type);
        assertEquals(message.getFileUrl(), lastCarried().body);
    }

    @Test
    public void anUploadThatFailsEndsFailed() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        Files.write(picture.toPath(), new byte[] {5, 6});
        // No chat file server answers there.
        SystemPreferences.getInstance().setString(ConfigKey.SERVER_ADDRESS, "127.0.0.58");
        // Counted before sending, to show the failed upload carries nothing.
        int carried = ChatStub.carried().size();

        MessageEntity message = chat.sendImageMessage("802", picture.getPath(), picture.getPath());

        await(() -> recorder.find(CallEventType.CALL_SEND_MESSAGE_RSP, "802") != null);
        // The failed upload leaves read state 2 and no file URL.
        assertEquals(2, message.getRead());
        assertEquals(null, message.getFileUrl());
        assertEquals(carried, ChatStub.carried().size());
    }

    @Test
    public void historyPagesBackFromTheLatest() throws Exception {
        // Forty-five sent texts created at 1001 through 1045.
        for (int i = 1; i <= 45; i++) {
            MessageEntity message = new MessageEntity();
            message.setCallId("803");
            message.setType(1);
            message.setSender(USER);
            message.setContent("text " + i);
            message.setCreated(1000 + i);
            message.setSent(1);
            DatabaseManager.getInstance().saveMessage(message);
        }

        // Before now, newest first, at most 20: text 45 down to text 26.
        List<MessageEntity> latest = chat.loadHistoryMessages("803", System.currentTimeMillis(), 20);
        assertEquals(20, latest.size());
        assertEquals("text 45", latest.get(0).getContent());
        assertEquals("text 26", latest.get(19).getContent());

        // Paging from the oldest shown time excludes that message: text 25 down to text 6, leaving
        // five older.
        List<MessageEntity> older = chat.loadHistoryMessages("803", latest.get(19).getCreated(), 20);
        assertEquals(20, older.size());
        assertEquals("text 25", older.get(0).getContent());
        assertEquals("text 6", older.get(19).getContent());
    }
}
