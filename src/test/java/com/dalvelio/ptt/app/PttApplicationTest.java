/*
 * End-to-end tests of PttApplication against the stub servers. StartedApplication logs Bob in and
 * binds a started PttService before the real onCreate runs. The servers live for the whole class,
 * while each test gets a fresh application. Tests send the PTT key and boot broadcasts, or have
 * PttStub place a call from Alice. They then wait for PttManager state, the next screen the
 * application opened, and the CallEvents collected from EventBus. After each test the service is
 * destroyed and the main looper is left to settle.
 */
package com.dalvelio.ptt.app;

import static com.dalvelio.ptt.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;

import com.brinofen.phone.core.voice.CCPService;
import com.dalvelio.ptt.CallEvents;
import com.dalvelio.ptt.MainLooper;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.CallEventType;
import com.dalvelio.ptt.pttservice.manager.PttManager;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.ui.activity.IncomingActivity;
import com.dalvelio.ptt.ui.activity.LoginActivity;
import com.dalvelio.ptt.ui.activity.MainActivity;
import com.dalvelio.ptt.ui.activity.MessageActivity;
import com.dalvelio.stubs.PttStub;
import com.dalvelio.stubs.StubServer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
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
 * The application's part in calls and talk: the PTT key broadcasts, boot, and incoming calls, with
 * PttService bound and logged in as Bob (13800000002) on the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PttApplicationTest.StartedApplication.class)
public class PttApplicationTest {

    /**
     * The stub servers listen here, and Bob's server address setting points here.
     */
    private static final String HOST = "127.0.0.47";
    private static final String BOB = "13800000002";
    private static final String ALICE = "13800000001";
    /**
     * Static because startServers starts it once for the class and every test shares it.
     */
    private static StubServer server;

    /**
     * The application as a device licensed before starts it: the settings point at the stand-ins,
     * and the binding hands it a started PttService (and the VoIP SDK its service).
     */
    public static class StartedApplication extends PttApplication {
        /**
         * Kept so that tests reach the PttManager through it, and stop can destroy the service.
         */
        ServiceController<PttService> service;

        @Override
        public void onCreate() {
            // The default bus is a singleton that lives on from earlier tests, so its main-thread
            // poster is restarted before anything posts.
            restartMainThreadPoster();
            // As in a new process, whatever the tests before left.
            isRegistered = false;
            SystemPreferences.getInstance().init(this);
            SystemPreferences.getInstance().setString(ConfigKey.SERVER_ADDRESS, HOST);
            SystemPreferences.getInstance().setString(ConfigKey.AUTH_USERID, BOB);
            LoginPreferences.getInstance().init(this);
            LoginPreferences.getInstance().saveLogin(BOB, "bob02");
            // The service is created and started before super.onCreate, and its binder is
            // registered with the shadow, so a bind to PttService receives this instance.
            service = Robolectric.buildService(PttService.class).create().startCommand(0, 1);
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, PttService.class),
                    new ComponentName(this, PttService.class), service.get().onBind(new Intent()));
            // The VoIP SDK's CCPService is bound the same way, with its binder taken from
            // onBind(null).
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, CCPService.class),
                    new ComponentName(this, CCPService.class),
                    Robolectric.buildService(CCPService.class).create().get().onBind(null));
            // The real onCreate runs last, once the settings and both bindings are in place.
            super.onCreate();
        }
    }

    /**
     * Robolectric empties the main looper after each test: an EventBus hand-over to the main thread
     * still queued then is lost, and the bus's main-thread poster waits for it for good. A message
     * of its own starts it again.
     */
    public static void restartMainThreadPoster() {
        try {
            Field field = EventBus.class.getDeclaredField("mainThreadPoster");
            field.setAccessible(true);
            Handler poster = (Handler) field.get(EventBus.getDefault());
            // If the field is missing, the lookup fails loudly as IllegalStateException instead of
            // leaving the poster stuck.
            poster.sendMessage(poster.obtainMessage());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private final CallEvents recorder = new CallEvents();
    private StartedApplication app;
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
    public void start() throws Exception {
        // Stub state is cleared for each test while the servers keep running.
        PttStub.reset();
        app = (StartedApplication) RuntimeEnvironment.getApplication();
        manager = app.service.get().getPttManager();
        EventBus.getDefault().register(recorder);
    }

    @After
    public void stop() throws Exception {
        app.service.destroy();
        // The application is unregistered from the default bus as well, since the bus outlives the
        // test and would otherwise keep delivering to this test's application.
        EventBus.getDefault().unregister(recorder);
        EventBus.getDefault().unregister(app);
        // Lets late hand-overs from the stub threads run now rather than inside the next test.
        MainLooper.settle();
    }

    /** The next screen the application opened, waiting for it (10 s at most). */
    private Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so each call yields the
        // following screen; the array carries the result out of the lambda.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private void registered() throws InterruptedException {
        // All three must hold: the static flag, regist state 2, and both of Bob's group calls
        // listed.
        await(() -> PttApplication.isRegistered && manager.getRegistState() == 2 && manager.getCallList().size() == 2);
    }

    @Test
    public void bootAndThePttKeyBeforeTheRegistrationOpenTheLoginScreen() throws Exception {
        // Before registration, both a PTT key-down and boot completion must lead to LoginActivity.
        app.sendBroadcast(new Intent("com.yl.ptt.keydown"));
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void thePttKeyOpensTheMainScreenWithoutACallAndTalksInTheCurrentOne() throws Exception {
        registered();
        // Registered with no current call, the key opens MainActivity; the matching key-up follows
        // so the key is not left held.
        app.sendBroadcast(new Intent("com.yl.ptt.keydown"));
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        app.sendBroadcast(new Intent("com.yl.ptt.keyup"));

        // The call events that follow are matched on this call id, 801.
        assertTrue(manager.makeCall(0, "801", null) > 0);
        await(() -> recorder.has(CallEventType.CALL_ESTABLISH, "801"));
        manager.setCurrentCall("801");
        // With the app in the background, the key opens the current call's screen and talks.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        // Reporting the process as cached makes the app look backgrounded. With a current call,
        // the key must then open that call's MessageActivity and request to talk.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        app.sendBroadcast(new Intent("com.yl.ptt.keydown"));
        Intent chat = nextScreen();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("801", chat.getStringExtra("chat_session_key"));
        // The key-down must bring a burst grant on 801, and the key-up must bring it back to idle.
        await(() -> recorder.has(CallEventType.CALL_BURST_GRANT, "801"));
        app.sendBroadcast(new Intent("com.yl.ptt.keyup"));
        await(() -> recorder.has(CallEventType.CALL_BURST_IDLE, "801"));
    }

    @Test
    public void anIncomingCallIsAcceptedAtOnceWithAutoAccept() throws Exception {
        registered();
        // Set after registration and before the stub places the call.
        SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_AUTO_ACCEPT, true);
        assertTrue(PttStub.call(ALICE, 3, "alice-auto", BOB));
        Intent chat = nextScreen();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // With auto-accept, the chat screen opens and the call is established without any user
        // step.
        await(() -> recorder.has(CallEventType.CALL_ESTABLISH, "alice-auto"));
    }

    @Test
    public void anIncomingCallOpensTheIncomingScreenWithoutAutoAccept() throws Exception {
        registered();
        SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_AUTO_ACCEPT, false);
        assertTrue(PttStub.call(ALICE, 3, "alice-ask", BOB));
        Intent incoming = nextScreen();
        assertEquals(IncomingActivity.class.getName(), incoming.getComponent().getClassName());
        // The incoming screen carries the call id in chat_session_key.
        assertEquals("alice-ask", incoming.getStringExtra("chat_session_key"));
    }
}
