/*
 * Checks ChatMessageAdapter's ordering of history with time-header items between messages, that a
 * message of an unhandled type still renders, and how voice and video rows react to taps. The last
 * test runs a real PttService, so voice playback goes through its audio manager, and
 * ShadowMediaPlayer is given a duration for the voice file so it can play.
 */
package com.dalvelio.ptt.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelio.ptt.app.PttApplicationTest;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.pttservice.manager.PttAudioManager;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.ui.widget.message.AudioRenderView;
import com.dalvelio.ptt.ui.widget.message.TextRenderView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatMessageAdapterTest {

    /**
     * Every message comes from sender 1001 and is marked as sent, so the adapter does not skip it.
     */
    private static MessageEntity message(int type, long created, String body) {
        MessageEntity message = new MessageEntity();
        message.setType(type);
        message.setSender("1001");
        message.setCreated(created);
        message.setContent(body);
        message.setSent(1);
        return message;
    }

    private static MessageEntity text(long created, String body) {
        // Type 1 is the text message used by the history test.
        return message(1, created, body);
    }

    @Test
    public void historyComesOldestFirstWithATimeHeaderBeforeEachGap() {
        ChatMessageAdapter adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication());
        long now = 1700000000000L;
        MessageEntity monthAgo = text(now - 30L * 24 * 3600 * 1000, "old");
        MessageEntity latest = text(now, "new");
        MessageEntity unsent = text(now, "draft");
        unsent.setSent(0);

        // The list is passed newest first. The result is oldest first with the unsent draft
        // dropped, so four items: a header, the old message, a header, the latest message.
        adapter.addHistory(new ArrayList<MessageEntity>(Arrays.asList(latest, unsent, monthAgo)));

        assertEquals(4, adapter.getCount());
        // Headers are Integer seconds, e.g. created 1700000000000 ms gives 1700000000. The
        // month-long gap gives the latest message its own header.
        assertEquals((int) (monthAgo.getCreated() / 1000), adapter.getItem(0));
        assertSame(monthAgo, adapter.getItem(1));
        assertEquals((int) (now / 1000), adapter.getItem(2));
        assertSame(latest, adapter.getItem(3));
    }

    @Test
    public void aMessageOfAnotherTypeStillGetsARow() {
        ChatMessageAdapter adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication());
        // init gets no service, which is enough for building a row.
        adapter.init(null, "13800000002");
        adapter.addMessage(message(3, 1700000000000L, "report.doc"));

        // Position 1 is the message row that follows its time header at 0.
        assertNotNull(adapter.getView(1, null, null));
    }

    @Test
    public void aVoiceRowPlaysOnTapAndStopsOnTheNextAVideoRowOpensAPlayer() throws Exception {
        PttApplicationTest.restartMainThreadPoster();
        PttService service = Robolectric.buildService(PttService.class).create().startCommand(0, 1).get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessageAdapter adapter = new ChatMessageAdapter(activity);
        adapter.init(service, "13800000002");
        File voice = new File(activity.getCacheDir(), "voice.wav");
        // 44 zero bytes; with the 60000 ms duration registered next, the shadow player can prepare
        // and play this file.
        Files.write(voice.toPath(), new byte[44]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(voice)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MessageEntity heard = message(4, 1700000000000L, null);
        heard.setLocalPath(voice.getPath());
        MessageEntity video = message(5, 1700000000000L, null);
        video.setFileUrl("http://127.0.0.1/files/clip.mp4");
        adapter.addMessage(heard);
        adapter.addMessage(video);

        PttAudioManager audio = service.getAudioManager();
        LinearLayout row = (LinearLayout) ((AudioRenderView) adapter.getView(1, null, null)).getMessageLayout();
        row.performClick();
        assertEquals(voice.getPath(), audio.getCurrentAudioPath());
        // Playing a voice message sets its read state to 2.
        assertEquals(2, heard.getRead());
        row.performClick();
        // The second tap stops playback; idling runs the posted stop, after which the current path
        // is empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", audio.getCurrentAudioPath());

        TextView label = ((TextRenderView) adapter.getView(2, null, null)).getMessageContent();
        label.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        assertEquals(video.getFileUrl(), player.getDataString());
    }
}
