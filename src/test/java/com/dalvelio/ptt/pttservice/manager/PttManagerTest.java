/*
 * Exercises call setup, floor control and voice through PttManager, with Bob logged in to a
 * StubServer and PttStub acting for Alice and Carol: answering, talking, sending voice frames,
 * releasing, leaving or calling in. ShadowAudioRecord feeds a constant microphone, and every
 * buffer written to a ShadowAudioTrack is copied into played. Sent audio is therefore checked with
 * PttStub.heard and received audio through played. Tests clear or reuse the CallEvents recorder,
 * act, then await a CallEventType for a session key before asserting on the call entity. login
 * installs the audio hooks and recorder before the service starts, and logout removes them after
 * destroy and then settles the main looper.
 */
package com.dalvelio.ptt.pttservice.manager;

import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;

import com.d.handmic.HandMic;
import com.dalvelio.ptt.CallEvents;
import com.dalvelio.ptt.LoggedIn;
import com.dalvelio.ptt.MainLooper;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.ContactEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.pttservice.event.CallEvent;
import com.dalvelio.ptt.pttservice.event.CallEventType;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.event.ToggleState;
import com.dalvelio.ptt.pttservice.jni.PttCode;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.stubs.PttStub;
import com.dalvelio.stubs.StubServer;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Calls and talk through PttService and PttManager, with the engine stand-in playing the other
 * members (the user is Bob, 13800000002; Alice 13800000001 and Carol 13800000003 share group 801).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PttManagerTest {

    /**
     * Loopback address used by this class only.
     */
    private static final String HOST = "127.0.0.46";
    private static final String BOB = "13800000002";
    private static final String ALICE = "13800000001";
    private static final String CAROL = "13800000003";
    private static StubServer server;

    /**
     * Collects CallEvents from the bus; has(type, key) and last(type) are the checks the tests
     * use.
     */
    private final CallEvents recorder = new CallEvents();
    /**
     * Everything the app played, in order. It is guarded by its own monitor because the listener
     * writes from whichever thread writes to the track while the await lambdas read it.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Appends each written buffer whole; the format argument is ignored.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener player = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };
    private ServiceController<PttService> controller;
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
        // The phone's microphone hears 0x11 all the time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Fills exactly the requested range and reports it all as read, so every recording
                // read succeeds with 0x11 bytes.
                Arrays.fill(data, offset, offset + size, (byte) 0x11);
                return size;
            }
        });
        // The shadow's listener list is static, so the listener is removed again in logout or it
        // would keep collecting in later tests.
        ShadowAudioTrack.addAudioDataListener(player);
        EventBus.getDefault().register(recorder);
        controller = LoggedIn.bob(HOST);
        manager = controller.get().getPttManager();
    }

    @After
    public void logout() throws Exception {
        controller.destroy();
        EventBus.getDefault().unregister(recorder);
        ShadowAudioTrack.removeAudioDataListener(player);
        MainLooper.settle();
    }

    /**
     * Clears the recorder first, because 801 was already called at login and its old events would
     * satisfy the wait at once. makeCall takes type 0 with a group id and must return a positive
     * session. The method returns "801" so callers can write PttStub.answer(ALICE, talkIn801()).
     */
    private String talkIn801() throws InterruptedException {
        recorder.events.clear();
        assertTrue(manager.makeCall(0, "801", null) > 0);
        // The engine answers in order: once the call is up, what was sent before it is in.
        await(() -> recorder.has(CallEventType.CALL_ESTABLISH, "801") && recorder.has(CallEventType.CALL_MEMBER_STATUS, "801"));
        return "801";
    }

    /**
     * Returns a buffer of the given length with every byte set to the value, used as voice frames
     * that are easy to tell from the microphone's 0x11.
     */
    private static byte[] filled(int length, int value) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    @Test
    public void theDirectorysGroupsAreTheChatList() {
        // Each call becomes "id name type status", and the list is sorted, so the order
        // getCallList returns does not matter.
        List<String> names = new ArrayList<>();
        for (CallEntity call : manager.getCallList()) {
            names.add(call.getCallId() + " " + call.getName() + " " + call.getCallType() + " " + call.getStatus());
        }
        names.sort(null);
        // Both are attached, and so called at login.
        assertEquals(List.of("801 Dispatch Channel 0 4", "802 Field Channel 0 4"), names);
    }

    @Test
    public void aGroupCallIsSetUpWithItsMembersAndClosed() throws Exception {
        // Alice is set to answer before the call is made, so she joins as soon as it reaches her.
        PttStub.answer(ALICE, "801");
        talkIn801();

        CallEntity call = manager.getCallBySessionKey("801");
        // Status 4 is what an established call shows. Two are online, Alice and Bob, out of three
        // members, because Carol never answers.
        assertEquals(4, call.getStatus());
        assertEquals(2, call.getOnlineCount());
        assertEquals(3, call.getMemberCount());
        List<String> members = new ArrayList<>();
        for (ContactEntity member : manager.getCallMembers("801")) {
            members.add(member.getPhone() + " " + member.getStatus());
        }
        // Members come back in phone order, with status 1 for those in the call and 0 for Carol.
        assertEquals(List.of(ALICE + " 1", BOB + " 1", CAROL + " 0"), members);
        assertEquals(4, manager.getCallList().get(0).getStatus());

        // closeCall acts at once: status 1 and CALL_CLOSED are both there with no wait.
        manager.closeCall("801");
        assertEquals(1, manager.getCallBySessionKey("801").getStatus());
        assertTrue(recorder.has(CallEventType.CALL_CLOSED, "801"));
    }

    @Test
    public void aOneToOneCallRingsUntilThePeerAnswersAndEndsWhenItLeaves() throws Exception {
        // Type 3 with a contact list and no group id starts a one-to-one call. The returned
        // session is a local chat id, looked up with getCallByChatId, and the call takes the
        // contact's name.
        int session = manager.makeCall(3, null, List.of(controller.get().getGroupManager().getUserByPhone(ALICE)));
        CallEntity call = manager.getCallByChatId(session);
        assertEquals("Alice Chen", call.getName());
        await(() -> recorder.has(CallEventType.CALL_RING, call.getCallId()));
        // Status 3 holds while the call rings.
        assertEquals(3, call.getStatus());

        PttStub.answer(ALICE, call.getCallId());
        await(() -> recorder.has(CallEventType.CALL_ESTABLISH, call.getCallId()));
        PttStub.leave(ALICE, call.getCallId());
        await(() -> recorder.has(CallEventType.CALL_CLOSED, call.getCallId()));
        assertEquals(1, manager.getCallBySessionKey(call.getCallId()).getStatus());
    }

    @Test
    public void theGrantedFloorCarriesTheMicrophoneToTheOthersUntilReleased() throws Exception {
        PttStub.answer(ALICE, talkIn801());
        // Makes 801 the current call, the target of the button events posted next.
        manager.setCurrentCall("801");

        // Posted on the bus as the hardware button would post it; the grant arrives as an event.
        EventBus.getDefault().post(PttEventType.PTT_BUTTON_DOWN);
        await(() -> recorder.has(CallEventType.CALL_BURST_GRANT, "801"));
        // While Bob holds the floor the manager reports 2 and the call reports 1.
        assertEquals(2, manager.getBurstState());
        assertEquals(1, manager.getCallBySessionKey("801").getBurstState());
        // Waits until Alice has received at least 3200 bytes; the first being 0x11 shows it is the
        // microphone's audio.
        await(() -> PttStub.heard(ALICE, "801").length >= 3200);
        assertEquals(0x11, PttStub.heard(ALICE, "801")[0]);

        EventBus.getDefault().post(PttEventType.PTT_BUTTON_UP);
        await(() -> recorder.has(CallEventType.CALL_BURST_IDLE, "801"));
        assertEquals(0, manager.getBurstState());
        // After the release the floor is free, so Alice can take it.
        assertTrue(PttStub.talk(ALICE, "801"));
    }

    @Test
    public void anotherMembersTalkIsPlayedAndTheFloorIsDeniedUntilItIsIdle() throws Exception {
        PttStub.answer(ALICE, talkIn801());
        // Once Alice holds the floor, Bob sees CALL_BURST_TAKEN, and the talker's name comes from
        // the directory.
        assertTrue(PttStub.talk(ALICE, "801"));
        await(() -> recorder.has(CallEventType.CALL_BURST_TAKEN, "801"));
        assertEquals("Alice Chen", manager.getCallBySessionKey("801").getTalkerName());
        // Five 320-byte frames of 0x2A. The microphone only gives 0x11, so any 0x2A in played can
        // only come from Alice's voice.
        for (int i = 0; i < 5; i++) {
            PttStub.voice(ALICE, "801", filled(320, 0x2A));
        }
        await(() -> {
            synchronized (played) {
                byte[] bytes = played.toByteArray();
                for (byte b : bytes) {
                    if (b == 0x2A) {
                        return true;
                    }
                }
                return false;
            }
        });

        // A request while Alice talks is denied with REASON_OCCUPIED, and Bob then releases his
        // own request.
        manager.requestBurst("801");
        await(() -> recorder.has(CallEventType.CALL_BURST_DENY, "801"));
        assertEquals(PttCode.REASON_OCCUPIED, recorder.last(CallEventType.CALL_BURST_DENY).getCall().getBurstReason());
        manager.releaseBurst("801");

        // Once Alice releases, the floor goes idle and Bob's next request is granted, after which
        // Alice can no longer talk.
        assertTrue(PttStub.release(ALICE, "801"));
        await(() -> recorder.has(CallEventType.CALL_BURST_IDLE, "801"));
        manager.requestBurst("801");
        await(() -> recorder.has(CallEventType.CALL_BURST_GRANT, "801"));
        assertTrue(!PttStub.talk(ALICE, "801"));
    }

    @Test
    public void eachTalkIsKeptAsAVoiceMessageOfItsTalker() throws Exception {
        PttStub.answer(ALICE, talkIn801());
        assertTrue(PttStub.talk(ALICE, "801"));
        await(() -> recorder.has(CallEventType.CALL_BURST_TAKEN, "801"));
        for (int i = 0; i < 5; i++) {
            PttStub.voice(ALICE, "801", filled(320, 0x2A));
        }
        assertTrue(PttStub.release(ALICE, "801"));
        // Alice's release closes her talk, which is then stored as a message.
        await(() -> recorder.has(CallEventType.CALL_MESSAGE, "801"));
        MessageEntity heard = recorder.last(CallEventType.CALL_MESSAGE).getMessage();
        // The message is type 4 from Alice. Its file is a WAV: a 44-byte RIFF header plus 5 × 320
        // = 1600 bytes, and the last byte is Alice's 0x2A.
        assertEquals(4, heard.getType());
        assertEquals(ALICE, heard.getSender());
        byte[] wav = Files.readAllBytes(Paths.get(heard.getLocalPath()));
        assertEquals(44 + 1600, wav.length);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals(0x2A, wav[44 + 1599]);

        manager.requestBurst("801");
        await(() -> recorder.has(CallEventType.CALL_BURST_GRANT, "801"));
        await(() -> PttStub.heard(ALICE, "801").length >= 3200);
        manager.releaseBurst("801");
        // Waits until the last message is no longer the same object as Alice's, meaning Bob's own
        // talk has been stored.
        await(() -> recorder.last(CallEventType.CALL_MESSAGE).getMessage() != heard);
        MessageEntity spoken = recorder.last(CallEventType.CALL_MESSAGE).getMessage();
        assertEquals(BOB, spoken.getSender());
        // Bob's recording is a 44-byte header plus exactly the bytes Alice heard.
        assertEquals(44 + PttStub.heard(ALICE, "801").length, new File(spoken.getLocalPath()).length());
        // History before now + 1 ms, at most 20 entries, newest first: Bob's message, then
        // Alice's.
        List<MessageEntity> history = ChatManager.getInstance().loadHistoryMessages("801", System.currentTimeMillis() + 1, 20);
        assertEquals(spoken.getId(), history.get(0).getId());
        assertEquals(heard.getId(), history.get(1).getId());
    }

    @Test
    public void theServerRevokesTheFloor() throws Exception {
        PttStub.answer(ALICE, talkIn801());
        manager.requestBurst("801");
        await(() -> recorder.has(CallEventType.CALL_BURST_GRANT, "801"));

        // The server revokes with REASON_PREEMPTED. The call keeps that reason, the manager's
        // floor state falls to 0 and Alice can take the floor.
        assertTrue(PttStub.revoke("801", PttCode.REASON_PREEMPTED));
        await(() -> recorder.has(CallEventType.CALL_BURST_REVOKE, "801"));
        assertEquals(PttCode.REASON_PREEMPTED, manager.getCallBySessionKey("801").getBurstReason());
        assertEquals(0, manager.getBurstState());
        assertTrue(PttStub.talk(ALICE, "801"));
    }

    @Test
    public void anIncomingCallIsAcceptedFromTheIncomingScreensEvent() throws Exception {
        // Alice calls Bob one-to-one (type 3) under the session key "alice-1".
        assertTrue(PttStub.call(ALICE, 3, "alice-1", BOB));
        await(() -> recorder.has(CallEventType.CALL_INCOMING, "alice-1"));
        CallEntity call = manager.getCallBySessionKey("alice-1");
        assertEquals(3, call.getStatus());
        assertEquals("Alice Chen", call.getContactName());

        // Only the call id is set, since that is what the accept is matched by. The status is then
        // read from the earlier call object, which must be updated in place from 3 to 4.
        CallEntity answer = new CallEntity();
        answer.setCallId("alice-1");
        EventBus.getDefault().post(new CallEvent(CallEventType.CALL_ACCEPT, answer));
        await(() -> recorder.has(CallEventType.CALL_ESTABLISH, "alice-1"));
        assertEquals(4, call.getStatus());
    }

    @Test
    public void aRejectedIncomingCallEndsForTheCaller() throws Exception {
        assertTrue(PttStub.call(ALICE, 3, "alice-2", BOB));
        await(() -> recorder.has(CallEventType.CALL_INCOMING, "alice-2"));

        CallEntity answer = new CallEntity();
        answer.setCallId("alice-2");
        // The reject acts at once: status 1 is there without a wait.
        EventBus.getDefault().post(new CallEvent(CallEventType.CALL_REJECT, answer));
        assertEquals(1, manager.getCallBySessionKey("alice-2").getStatus());
        // The session is gone: Alice cannot talk in it.
        assertTrue(!PttStub.talk(ALICE, "alice-2"));
    }

    @Test
    public void anIncomingCallTakenBackIsRemotelyCancelled() throws Exception {
        assertTrue(PttStub.call(ALICE, 3, "alice-3", BOB));
        await(() -> recorder.has(CallEventType.CALL_INCOMING, "alice-3"));

        // Alice leaves before Bob answers, and the call ends with CALL_REMOTE_CANCLE and status 1.
        PttStub.leave(ALICE, "alice-3");
        await(() -> recorder.has(CallEventType.CALL_REMOTE_CANCLE, "alice-3"));
        assertEquals(1, manager.getCallBySessionKey("alice-3").getStatus());
    }

    @Test
    public void theHandMicsButtonTalksInTheCurrentCall() throws Exception {
        // The phone call listener heard the idle line at login and gave the hand mic its callback.
        assertTrue(HandMic.isStarted());
        PttStub.answer(ALICE, talkIn801());
        manager.setCurrentCall("801");

        // The hand mic's button events take the same path as the on-screen button and act on the
        // current call.
        EventBus.getDefault().post(PttEventType.PTT_BLUETOOTH_BUTTON_DOWN);
        await(() -> recorder.has(CallEventType.CALL_BURST_GRANT, "801"));
        EventBus.getDefault().post(PttEventType.PTT_BLUETOOTH_BUTTON_UP);
        await(() -> recorder.has(CallEventType.CALL_BURST_IDLE, "801"));
    }

    @Test
    public void theAttachedGroupsAreCalledAgainAfterANetworkChange() throws Exception {
        // The session id of the first call, to be compared once the groups are called again.
        int session = manager.getCallBySessionKey("801").getSessionId();

        // A new address: both services register again; the old sessions are gone, and the
        // registration opens the PoC settings, whereupon the attached groups are called.
        recorder.events.clear();
        // After ToggleState.ABLE, both attached groups must be established again, and 801 must
        // have a new session id.
        EventBus.getDefault().post(ToggleState.ABLE);
        await(() -> recorder.has(CallEventType.CALL_ESTABLISH, "801") && recorder.has(CallEventType.CALL_ESTABLISH, "802"));
        assertTrue(manager.getCallBySessionKey("801").getSessionId() != session);
    }
}
