/*
 * Tests both branches of CrashHandler.uncaughtException, chosen by the static
 * PttApplication.isRegistered flag. When registered, it must start LoginActivity with isRestart
 * set, kill the process and post nothing to the bus. Otherwise it must show the run-error toast
 * and post ServiceExitType.EXIT on the default EventBus, from the main thread or from a thread
 * without a looper. A Recorder subscribed to that bus collects the exit events.
 */
package com.dalvelio.ptt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.pttservice.event.ServiceExitType;
import com.dalvelio.ptt.ui.activity.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * What CrashHandler does with an uncaught exception, registered or not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrashHandlerTest.CrashedApplication.class)
public class CrashHandlerTest {

    /** The application of a process about to go down: nothing of it started. */
    public static class CrashedApplication extends PttApplication {
        /**
         * Left empty so that the test application starts nothing of what a real launch would.
         */
        @Override
        public void onCreate() {
        }
    }

    public static class Recorder {
        final List<ServiceExitType> events = new CopyOnWriteArrayList<>();

        /**
         * Events can arrive from a worker thread, hence the copy-on-write list.
         */
        public void onEvent(ServiceExitType type) {
            events.add(type);
        }
    }

    private final Recorder recorder = new Recorder();
    private PttApplication app;

    @Before
    public void setUp() {
        app = (PttApplication) RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
        // isRegistered is static and outlives the test, so it is cleared for the next one.
        PttApplication.isRegistered = false;
    }

    @Test
    public void aRegisteredUserGetsTheAppRestarted() {
        PttApplication.isRegistered = true;

        new CrashHandler(app).uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("isRestart", false));
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void otherwiseTheErrorIsShownAndTheServiceExits() {
        new CrashHandler(app).uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));

        assertEquals(app.getString(R.string.toast_app_run_error), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(ServiceExitType.EXIT), recorder.events);
        // A null intent means no activity was started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aThreadWithoutALooperAlsoShowsTheErrorAndExits() throws Exception {
        // A fresh thread has no Looper, which covers the handler's path for such threads.
        Thread worker = new Thread(() -> new CrashHandler(app).uncaughtException(Thread.currentThread(), new IllegalStateException("crash")));
        worker.start();
        worker.join();

        assertEquals(app.getString(R.string.toast_app_run_error), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(ServiceExitType.EXIT), recorder.events);
    }
}
