/*
 * Exercises the call screens against a PttService already logged in through LoggedIn.bob, with
 * PttStub playing the other party. Each test registers a CallEvents recorder on the EventBus
 * before login and places or receives a call through PttManager or PttStub. It waits with await
 * for the matching CallEventType and session key, then builds the activity under test with
 * Robolectric and drives it by touch or click. Assertions combine the recorder, view visibility,
 * the manager's call status and what PttStub reports as heard or talked. Teardown destroys the
 * service, unregisters the recorder and calls MainLooper.settle.
 */
package com.dalvelio.ptt.ui.activity;

import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalvelio.ptt.CallEvents;
import com.dalvelio.ptt.LoggedIn;
import com.dalvelio.ptt.MainLooper;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.pttservice.event.CallEventType;
import com.dalvelio.ptt.pttservice.manager.PttManager;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.stubs.PttStub;
import com.dalvelio.stubs.StubServer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The chat screen's talk pad and the incoming call screen, with PttService logged in as Bob
 * (13800000002) on the stand-ins and bound by the screens; Alice (13800000001) is played through
 * the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallScreensTest {

    /**
     * Loopback address for this class's StubServer, handed to LoggedIn.bob for the login.
     */
    private static final String HOST = "127.0.0.48";
    private static final String BOB = "13800000002";
    private static final String ALICE = "13800000001";
    /**
     * One server for the whole class, shared by every test.
     */
    private static StubServer server;

    /**
     * A new recorder for each test instance; it is registered before login so events from the
     * login are kept too.
     */
    private final CallEvents recorder = new CallEvents();
    private ServiceController<PttService> service;
    /**
     * Taken from the logged-in service; tests use it to place calls and read their status.
     */
    private PttManager manager;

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
        // Registering before LoggedIn.bob means no call event posted during login is lost.
        EventBus.getDefault().register(recorder);
        service = LoggedIn.bob(HOST);
        manager = service.get().getPttManager();
    }

    @After
    public void logout() throws Exception {
        service.destroy();
        EventBus.getDefault().unregister(recorder);
        // Lets work still queued on the main looper finish before the next test logs in again.
        MainLooper.settle();
    }

    /**
     * Builds a single-pointer event at (1,1) whose down and event times are both now and whose
     * metaState is 0. It is dispatched straight to the view, so ACTION_DOWN followed later by
     * ACTION_UP acts as a press and release of that view.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** The button showing the text. */
    private static View button(android.app.Activity activity, int text) {
        // Collects every view whose text equals the string resource and returns the first in tree
        // order; an IndexOutOfBoundsException means no view shows the label.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text),
                View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * Uses the chat_session_key extra, the same one the session list puts on the intent it starts,
     * as the first test asserts.
     */
    private static Intent chat(String sessionKey) {
        return new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("chat_session_key", sessionKey);
    }

    @Test
    public void theChatTabListsTheCallsAndATapOpensOne() throws Exception {
        // Right after login, before any heartbeat, the attached groups are called and listed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter is set and filled asynchronously after login, so the test waits until both
        // attached groups are listed.
        ListView list = (ListView) activity.findViewById(R.id.list_view_session);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            names.add(((CallEntity) list.getAdapter().getItem(i)).getName());
        }
        // Only the set of names matters, so they are sorted before comparing.
        names.sort(null);
        assertEquals(List.of("Dispatch Channel", "Field Channel"), names);

        // Finds the row for call 801 whichever slot it landed in: if item 0 has id 801, position
        // is 0, otherwise 1.
        int position = ((CallEntity) list.getAdapter().getItem(0)).getCallId().equals("801") ? 0 : 1;
        // The row view is built by the adapter itself; its position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Robolectric records the started intent on the activity shadow instead of launching the
        // activity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("801", opened.getStringExtra("chat_session_key"));
    }

    @Test
    public void pressingTheTalkPadRequestsTheFloorAndLettingGoGivesItBack() throws Exception {
        // Called before makeCall so that the call to group 801 reaches CALL_ESTABLISH.
        PttStub.answer(ALICE, "801");
        // A positive result means the call was placed; the one-to-one test passes the same kind of
        // value to getCallByChatId.
        assertTrue(manager.makeCall(0, "801", null) > 0);
        await(() -> recorder.has(CallEventType.CALL_ESTABLISH, "801"));
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, chat("801")).setup().get();
        // chatEntity is filled after setup; the talk pad is only touched once it is set.
        await(() -> activity.chatEntity != null);
        // Opening the chat makes its key the manager's current session, which is where the talk
        // pad's floor request goes.
        assertEquals("801", manager.getCurrentSessionKey());

        View pad = activity.findViewById(R.id.layout_burst);
        touch(pad, MotionEvent.ACTION_DOWN);
        // The talk timer and volume meter show while the floor is held.
        View meter = activity.findViewById(R.id.layout_audio_volume);
        // The floor is granted and the meter is shown, and both must hold in the same poll.
        await(() -> recorder.has(CallEventType.CALL_BURST_GRANT, "801") && meter.getVisibility() == View.VISIBLE);
        // Audio held by the floor has reached the other party.
        await(() -> PttStub.heard(ALICE, "801").length > 0);

        touch(pad, MotionEvent.ACTION_UP);
        // Releasing the pad gives the floor back: the call goes idle and the meter is hidden
        // again.
        await(() -> recorder.has(CallEventType.CALL_BURST_IDLE, "801") && meter.getVisibility() == View.GONE);
        // With the floor free, the other party can now take it.
        assertTrue(PttStub.talk(ALICE, "801"));
    }

    @Test
    public void aOneToOneSessionShowsTheTalkPadWhoseTouchAsksForTheFloor() throws Exception {
        // No group id and a one-element member list, looked up by phone in the group manager's
        // directory.
        int session = manager.makeCall(3, null, List.of(service.get().getGroupManager().getUserByPhone(ALICE)));
        // The key of this session is not known in advance, so it is read back from the call that
        // matches the returned chat id.
        String key = manager.getCallByChatId(session).getCallId();
        PttStub.answer(ALICE, key);
        await(() -> recorder.has(CallEventType.CALL_ESTABLISH, key));
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, chat(key)).setup().get();
        // The input area is hidden for a one-to-one session, the talk pad is not.
        await(() -> activity.findViewById(R.id.layout_bottom).getVisibility() == View.GONE);
        View pad = activity.findViewById(R.id.layout_burst);
        // isShown is true only if the pad and every ancestor are visible, so a hidden parent would
        // fail it.
        assertTrue(pad.isShown());

        touch(pad, MotionEvent.ACTION_DOWN);
        await(() -> recorder.has(CallEventType.CALL_BURST_GRANT, key));
    }

    @Test
    public void theIncomingScreenAcceptsTheCall() throws Exception {
        // The other party calls in under a chosen session key, so the tests can refer to the call
        // by that key.
        assertTrue(PttStub.call(ALICE, 3, "alice-accept", BOB));
        await(() -> recorder.has(CallEventType.CALL_INCOMING, "alice-accept"));
        IncomingActivity activity = Robolectric.buildActivity(IncomingActivity.class, new Intent()
                .putExtra("chat_session_key", "alice-accept")).setup().get();

        button(activity, R.string.label_accept).performClick();
        await(() -> recorder.has(CallEventType.CALL_ESTABLISH, "alice-accept"));
        // Accepting finishes the screen only after the call is established, so this needs polling.
        await(activity::isFinishing);
        // The status after an accepted call; the reject and timeout tests expect 1.
        assertEquals(4, manager.getCallBySessionKey("alice-accept").getStatus());
    }

    @Test
    public void theIncomingScreenRejectsTheCall() throws Exception {
        assertTrue(PttStub.call(ALICE, 3, "alice-reject", BOB));
        await(() -> recorder.has(CallEventType.CALL_INCOMING, "alice-reject"));
        IncomingActivity activity = Robolectric.buildActivity(IncomingActivity.class, new Intent()
                .putExtra("chat_session_key", "alice-reject")).setup().get();

        button(activity, R.string.label_reject).performClick();
        // Rejecting finishes the screen at once, without waiting.
        assertTrue(activity.isFinishing());
        assertEquals(1, manager.getCallBySessionKey("alice-reject").getStatus());
        // The caller can no longer take the floor on a rejected call.
        assertFalse(PttStub.talk(ALICE, "alice-reject"));
    }

    @Test
    public void anUnansweredIncomingCallIsRejectedAfterSixtySeconds() throws Exception {
        assertTrue(PttStub.call(ALICE, 3, "alice-timeout", BOB));
        await(() -> recorder.has(CallEventType.CALL_INCOMING, "alice-timeout"));
        IncomingActivity activity = Robolectric.buildActivity(IncomingActivity.class, new Intent()
                .putExtra("chat_session_key", "alice-timeout")).setup().get();

        // Sixty seconds have passed; the timer's next tick ends the call.
        activity.elapsedSeconds = 60;
        await(activity::isFinishing);
        assertEquals(1, manager.getCallBySessionKey("alice-timeout").getStatus());
        // The timed-out call ends the same way as a rejected one: status 1 and no floor for the
        // caller.
        assertFalse(PttStub.talk(ALICE, "alice-timeout"));
    }
}
