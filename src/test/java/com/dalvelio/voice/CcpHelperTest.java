/*
 * Runs CcpHelper against the stub SDK in this process. It binds the stub CCPService and records
 * every CcpEvent with the thread it came on. It then goes through init, device login, room
 * creation and joining, and has ConferenceServer add a second member. The helper must learn of
 * that member only after the main looper runs, and every event must arrive on the main thread.
 */
package com.dalvelio.voice;

import static com.dalvelio.ptt.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.brinofen.phone.core.voice.CCPService;
import com.brinofen.phone.core.voice.ConferenceServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CcpHelperTest {

    /**
     * Kept in step: the entry at index i of each list describes the same event.
     */
    private final List<CcpEvent> events = new ArrayList<CcpEvent>();
    private final List<Boolean> onMainThread = new ArrayList<Boolean>();

    public void onEvent(CcpEvent event) {
        events.add(event);
        onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
    }

    @After
    public void tearDown() {
        // The default bus is static, so the test instance must not stay registered after the test.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the most recent event of the type, or null if none has arrived.
     */
    private CcpEvent last(CcpEventType type) {
        CcpEvent found = null;
        for (CcpEvent event : events) {
            if (event.getType() == type) {
                found = event;
            }
        }
        return found;
    }

    @Test
    public void memberJoiningOurRoomReachesTheHelperOnTheMainThread() {
        Application app = RuntimeEnvironment.getApplication();
        // CCPCallImpl.init binds CCPService; this makes that bind connect to the binder of a
        // service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CCPService.class),
                Robolectric.buildService(CCPService.class).create().get().onBind(null));
        EventBus.getDefault().register(this);

        CcpHelper.init(app);
        idle();
        assertTrue(last(CcpEventType.CCPEVENT_INITED) != null);

        CcpHelper.getInstance().createDevice("voip-self", "pwd", "sub", "subpwd", new Intent());
        idle();
        assertTrue(last(CcpEventType.CCPEVENT_ON_CONNECT) != null);

        CcpHelper.getDevice().startChatroom(CcpHelper.getDemoAccountId(), "Ops", 30, null, "123", false, 1, true, false);
        idle();
        CcpEvent created = last(CcpEventType.CCPEVENT_ON_CHATROOM_STATE);
        // Code 0 is success; the event's data is the new room's number.
        assertEquals(0, created.getCode());
        String roomNo = created.getData();

        CcpHelper.getDevice().joinChatroom(roomNo, "123");
        idle();
        // Only our own id is in the room on the conference server.
        assertEquals("[voip-self]", ConferenceServer.getMemberIds(roomNo).toString());

        // Cleared so the checks below see only events caused by the other member's join.
        events.clear();
        // ConferenceServer.join pushes a join message to the devices of the other online members,
        // that is, our own.
        assertEquals(ConferenceServer.OK, ConferenceServer.join("voip-other", roomNo, "123"));
        // Nothing has run on the main looper yet, so the helper does not know of the member.
        assertFalse(CcpHelper.getInstance().isRoomMember("voip-other"));
        idle();

        assertTrue(CcpHelper.getInstance().isRoomMember("voip-other"));
        assertTrue(CcpHelper.getInstance().isRoomMember("voip-self"));
        assertTrue(last(CcpEventType.CCPEVENT_ON_CHATROOM_MEMBERS) != null);
        // Every event recorded since the clear was delivered on the main looper.
        assertFalse(onMainThread.contains(false));
    }
}
