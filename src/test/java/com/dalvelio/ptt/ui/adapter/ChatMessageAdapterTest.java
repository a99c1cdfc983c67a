package com.dalvelio.ptt.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalvelio.ptt.db.entity.MessageEntity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatMessageAdapterTest {

    private static MessageEntity text(long created, String body) {
        MessageEntity message = new MessageEntity();
        message.setType(1);
        message.setContent("1001");
        message.setCreated(created);
        message.setSender(body);
        message.setSent(1);
        return message;
    }

    @Test
    public void historyComesOldestFirstWithATimeHeaderBeforeEachGap() {
        ChatMessageAdapter adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication());
        long now = 1700000000000L;
        MessageEntity monthAgo = text(now - 30L * 24 * 3600 * 1000, "old");
        MessageEntity latest = text(now, "new");
        MessageEntity unsent = text(now, "draft");
        unsent.setSent(0);

        adapter.addHistory(new ArrayList<MessageEntity>(Arrays.asList(latest, unsent, monthAgo)));

        assertEquals(4, adapter.getCount());
        assertEquals((int) (monthAgo.getCreated() / 1000), adapter.getItem(0));
        assertSame(monthAgo, adapter.getItem(1));
        assertEquals((int) (now / 1000), adapter.getItem(2));
        assertSame(latest, adapter.getItem(3));
    }
}
