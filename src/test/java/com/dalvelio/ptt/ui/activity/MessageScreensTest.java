/*
 * Runs the chat screen against a StubServer on a loopback address, with PttService logged in
 * through LoggedIn.bob, and checks messages as they are sent, received, previewed, paged and
 * cleared. The server starts once for the class; the service is logged in before each test and
 * destroyed after it. The chat helper places a call on the session before opening MessageActivity
 * and waits until its chat entity is loaded. listed, last, lastRow and lastKind read the
 * activity's message adapter, and awaitDelivered waits until the server's answer redraws the last
 * message. Messages from ALICE arrive through ChatStub.send, and clear goes through group
 * management and back.
 */
package com.dalvelio.ptt.ui.activity;

import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;

import com.dalvelio.ptt.LoggedIn;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.ui.widget.message.MessageType;
import com.dalvelio.stubs.ChatStub;
import com.dalvelio.stubs.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat screen's messages as a user sends, receives and browses them, with PttService logged in
 * as Bob (13800000002) on the stand-ins; Alice (13800000001) writes through the message stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MessageScreensTest.Keyboard.class)
public class MessageScreensTest {

    /**
     * The loopback address the server binds to and the service logs in to; the picture URL in
     * aTapOnAReceivedPictureOpensTheMessageImages is built on it too.
     */
    private static final String HOST = "127.0.0.60";
    private static final String BOB = "13800000002";
    private static final String ALICE = "13800000001";
    /**
     * Shared by all tests in the class; fileUploads reads what the service uploaded to it.
     */
    private static StubServer server;

    /** The soft keyboard: the input method is active while it is shown, as on a device. */
    @Implements(InputMethodManager.class)
    public static class Keyboard extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean isActive() {
            // Making isActive follow the shown keyboard means Enter is tested with the keyboard
            // up, after showSoftInput.
            return isSoftInputVisible();
        }
    }

    private ServiceController<PttService> service;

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
        // LoggedIn.bob returns the controller of a service logged in to HOST as BOB.
        service = LoggedIn.bob(HOST);
    }

    @After
    public void logout() {
        service.destroy();
    }

    /** The chat of a group the user called. */
    private ActivityController<MessageActivity> chat(String sessionKey) throws InterruptedException {
        // The call is placed first, so the chat finds a session under sessionKey when it opens.
        service.get().getPttManager().makeCall(0, sessionKey, null);
        ActivityController<MessageActivity> chat = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                        .putExtra("chat_session_key", sessionKey)).setup();
        // chatEntity is filled in asynchronously; await polls until it is set.
        await(() -> chat.get().chatEntity != null);
        return chat;
    }

    /** The messages the chat lists, top to bottom. */
    private static List<MessageEntity> listed(MessageActivity chat) {
        List<MessageEntity> messages = new ArrayList<>();
        // The adapter can hold rows that are not MessageEntity, and these are skipped, so an index
        // into this list is not an adapter position.
        for (int i = 0; i < chat.messageAdapter.getCount(); i++) {
            if (chat.messageAdapter.getItem(i) instanceof MessageEntity) {
                messages.add((MessageEntity) chat.messageAdapter.getItem(i));
            }
        }
        return messages;
    }

    private static MessageEntity last(MessageActivity chat) {
        List<MessageEntity> messages = listed(chat);
        // Throws on an empty list; every caller has first sent a message or waited for one.
        return messages.get(messages.size() - 1);
    }

    /** The last row as the list draws it, and its kind. */
    private static View lastRow(MessageActivity chat) {
        // A null convertView builds a fresh row, so the row reflects the entity's current state
        // rather than a stale drawing.
        return chat.messageAdapter.getView(chat.messageAdapter.getCount() - 1, null,
                (ListView) chat.messageListView.getRefreshableView());
    }

    private static int lastKind(MessageActivity chat) {
        return chat.messageAdapter.getItemViewType(chat.messageAdapter.getCount() - 1);
    }

    /** The message's own view in a row. */
    private static View content(View row) {
        // The first child of layout_msg_content is the message's own view; its class depends on
        // the row kind.
        return ((ViewGroup) row.findViewById(R.id.layout_msg_content)).getChildAt(0);
    }

    /** Waits for the engine's answer to the last message, which redraws its row delivered. */
    private static void awaitDelivered(MessageActivity chat) throws InterruptedException {
        // A one-element array, so the anonymous observer can set the flag.
        boolean[] redrawn = { false };
        chat.messageAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        MessageEntity message = last(chat);
        // Both conditions must hold: the adapter has redrawn, and the entity the list holds has
        // read flag 1.
        await(() -> redrawn[0] && message.getRead() == 1);
        // A delivered row hides its failed marker.
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.txt_msg_failed).getVisibility());
    }

    private static void pressEnter(MessageActivity chat) {
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static File picture(String name) throws Exception {
        File file = new File(name);
        // Parent folders are created so the camera output path and the DCIM path can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void aTextGoesWithTheSendButtonAndWithEnterAndAnEmptyOneIsRefused() throws Exception {
        MessageActivity chat = chat("801").get();
        chat.messageEdit.setText("hello dispatch");
        chat.sendButton.performClick();
        assertEquals("hello dispatch", last(chat).getContent());
        // Compared with MessageType ordinals, which is what getItemViewType returns here.
        assertEquals(MessageType.MESSAGE_TYPE_MINE_TETX.ordinal(), lastKind(chat));
        // A successful send clears the input field.
        assertEquals("", chat.messageEdit.getText().toString());
        awaitDelivered(chat);

        // Enter sends while the keyboard is up.
        chat.getSystemService(InputMethodManager.class).showSoftInput(chat.messageEdit, 0);
        chat.messageEdit.setText("over");
        pressEnter(chat);
        assertEquals("over", last(chat).getContent());
        awaitDelivered(chat);
        // Two messages so far: one sent by the button and one by Enter.
        assertEquals(2, listed(chat).size());

        chat.sendButton.performClick();
        // With the field empty, the button refuses with toast_no_msg_send; the toast is reset
        // before Enter so the second check cannot pass on the first toast.
        assertEquals(chat.getString(R.string.toast_no_msg_send), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pressEnter(chat);
        assertEquals(chat.getString(R.string.toast_no_msg_send), ShadowToast.getTextOfLatestToast());
        assertEquals(2, listed(chat).size());
    }

    @Test
    public void aMessageOfAnotherMemberShowsInTheOpenChat() throws Exception {
        MessageActivity chat = chat("801").get();
        // A type 1 text from ALICE into session 801; the test requires send to return true.
        assertTrue(ChatStub.send(ALICE, "801", 1, "hi bob"));

        await(() -> !listed(chat).isEmpty());
        assertEquals("hi bob", last(chat).getContent());
        assertEquals(MessageType.MESSAGE_TYPE_OTHER_TEXT.ordinal(), lastKind(chat));
    }

    @Test
    public void emojiGoInAndOutOfTheTextAndMessageRowsOpenTheirPreviews() throws Exception {
        MessageActivity chat = chat("801").get();
        chat.findViewById(R.id.btn_emo).performClick();
        assertEquals(View.VISIBLE, chat.emoLayout.getVisibility());
        // The 100 ms idle lets the emoji pager lay out its first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView page = (GridView) ((ViewGroup) chat.findViewById(R.id.gridview_emo)).getChildAt(0);
        // The last cell of a page is the delete key.
        int delete = page.getAdapter().getCount() - 1;

        chat.messageEdit.setText("hi ");
        // With the cursor at 3, after "hi ", cell 0 inserts its whole code, and the delete cell
        // removes the whole code, taking "hi [微笑]" back to "hi ".
        chat.messageEdit.setSelection(3);
        page.performItemClick(null, 0, 0);
        assertEquals("hi [微笑]", chat.messageEdit.getText().toString());
        page.performItemClick(null, delete, delete);
        assertEquals("hi ", chat.messageEdit.getText().toString());

        // An emoji alone is sent as a GIF emoji; a tap on its row shows it large.
        chat.messageEdit.setText("");
        // Cell 3 puts "[赞]" into an empty field; sent alone, it becomes a MINE_GIF row.
        page.performItemClick(null, 3, 3);
        chat.sendButton.performClick();
        assertEquals(MessageType.MESSAGE_TYPE_MINE_GIF.ordinal(), lastKind(chat));
        content(lastRow(chat)).performClick();
        Intent gif = shadowOf(chat).getNextStartedActivity();
        assertEquals(PreviewGifActivity.class.getName(), gif.getComponent().getClassName());
        assertEquals("[赞]", gif.getStringExtra("content"));

        // A double tap on a text row shows the text full screen.
        String text = "a long report from the field, more than a row can show at once";
        chat.messageEdit.setText(text);
        chat.sendButton.performClick();
        View textView = content(lastRow(chat));
        for (int i = 0; i < 2; i++) {
            // Two ACTION_DOWN events at the same uptime, on the same spot, read as a double tap.
            long now = SystemClock.uptimeMillis();
            textView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(PreviewTextActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(text, preview.getStringExtra("content"));
    }

    @Test
    public void theCameraAndThePhotoPickLeadToThePreviewWhoseResultSendsThePicture() throws Exception {
        MessageActivity chat = chat("801").get();
        ShadowActivity shadow = shadowOf(chat);
        chat.findViewById(R.id.msg_btn_send_file).performClick();
        assertEquals(View.VISIBLE, chat.mediaLayout.getVisibility());

        // The camera writes its picture where the chat asked; the preview shows that file.
        chat.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the JPEG at the path given in EXTRA_OUTPUT before answering RESULT_OK.
        picture(output.getPath());
        // The result data is null, so the chat must take the picture from the path it asked for.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent preview = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(output.getPath(), preview.getStringExtra("PhotoPath"));

        // A picture picked from the device goes the same way, and the preview's answer sends it.
        chat.findViewById(R.id.btn_photo).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // The pick intent wraps the GET_CONTENT intent in EXTRA_INTENT, as a chooser does.
        Intent content = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        File picked = picture(chat.getCacheDir() + "/picked.jpg");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        preview = shadow.getNextStartedActivityForResult().intent;
        assertEquals(picked.getPath(), preview.getStringExtra("PhotoPath"));
        // The preview is built from the exact intent the chat started, and its result is then fed
        // back to the chat as that request's answer.
        PhotoPreviewActivity photo = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        photo.findViewById(R.id.btn_send).performClick();
        shadow.receiveResult(preview, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());

        assertEquals(MessageType.MESSAGE_TYPE_MINE_IMAGE.ordinal(), lastKind(chat));
        // The sent image row keeps a local file that exists on disk.
        assertTrue(new File(last(chat).getLocalPath()).exists());
        awaitDelivered(chat);
        List<StubServer.Upload> uploads = server.fileUploads();
        // The last upload the server received must be byte-for-byte the picked file.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), uploads.get(uploads.size() - 1).data);
    }

    @Test
    public void aTapOnAReceivedPictureOpensTheMessageImages() throws Exception {
        MessageActivity chat = chat("801").get();
        // A type 2 message whose URL names a file the server need not have; only the row kind and
        // the tap are checked.
        assertTrue(ChatStub.send(ALICE, "801", 2, "http://" + HOST + ":6062/files/none.jpg"));
        await(() -> !listed(chat).isEmpty());
        assertEquals(MessageType.MESSAGE_TYPE_OTHER_IMAGE.ordinal(), lastKind(chat));

        ((ViewGroup) content(lastRow(chat))).getChildAt(0).performClick();
        // The tap went to the first child of the content view; the viewer receives the message's
        // id as CUR_MESSAGE.
        Intent images = shadowOf(chat).getNextStartedActivity();
        assertEquals(PreviewMessageImagesActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(last(chat).getId().longValue(), images.getLongExtra("CUR_MESSAGE", -1));
    }

    @Test
    public void theChatShowsTheLatestTwentyPullingDownLoadsOlderAndClearingEmptiesIt() throws Exception {
        for (int i = 1; i <= 45; i++) {
            // There are 45 texts in session 802, each marked sent, alternating BOB and ALICE,
            // created 1000 ms apart so their order is fixed.
            MessageEntity message = new MessageEntity();
            message.setCallId("802");
            message.setType(1);
            message.setSender(i % 2 == 0 ? BOB : ALICE);
            message.setContent("text " + i);
            message.setCreated(1000L * i);
            message.setSent(1);
            DatabaseManager.getInstance().saveMessage(message);
        }
        ActivityController<MessageActivity> controller = chat("802");
        MessageActivity chat = controller.get();
        // Only the latest 20 are listed: text 26 through text 45.
        assertEquals(20, listed(chat).size());
        assertEquals("text 26", listed(chat).get(0).getContent());
        assertEquals("text 45", last(chat).getContent());

        // Pulled down at the top of the list.
        ((ListView) chat.messageListView.getRefreshableView()).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // Down at y 10 and a move to y 300 make a 290-pixel pull at the top; the 250 ms idle lets
        // the load finish.
        chat.messageListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chat.messageListView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Twenty older messages are added, 40 in all, so the oldest listed is text 6 (45 - 40 +
        // 1).
        assertEquals(40, listed(chat).size());
        assertEquals("text 6", listed(chat).get(0).getContent());

        clear(controller);
        assertEquals(0, listed(chat).size());
    }

    @Test
    public void clearingTheChatLeavesTheUsersOwnPictureOnTheDevice() throws Exception {
        ActivityController<MessageActivity> controller = chat("802");
        File gallery = picture(controller.get().getCacheDir() + "/DCIM/Camera/IMG_1.jpg");
        // The same gallery path is passed as both path arguments.
        service.get().getPttManager().sendImageMessage("802", gallery.getPath(), gallery.getPath());
        clear(controller);
        // After clearing, the file in the gallery folder must still be there.
        assertTrue(gallery.exists());
    }

    /** Cleared from group management, then back in the chat. */
    private static void clear(ActivityController<MessageActivity> controller) throws InterruptedException {
        MessageActivity chat = controller.get();
        // The group button starts group management for a result; the chat is then paused and
        // stopped as if covered.
        chat.findViewById(R.id.title_bar_btn_group).performClick();
        controller.pause().stop();
        GroupManagermentActivity group = Robolectric.buildActivity(GroupManagermentActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        group.findViewById(R.id.btn_clear_record).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog starts the clearing; await waits for the finish toast.
        await(() -> group.getString(R.string.toast_thumb_remove_finish).equals(ShadowToast.getTextOfLatestToast()));
        group.onBackPressed();
        // Restarting and resuming brings the chat to the front again, where its list is checked.
        controller.restart().start().resume();
    }
}
