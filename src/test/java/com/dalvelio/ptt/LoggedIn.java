package com.dalvelio.ptt;

import static com.dalvelio.ptt.MainLooper.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.dalvelio.ptt.app.PttApplicationTest;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.util.ContextHolder;
import com.dalvelio.stubs.PttStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The tests' start: PttService on the stand-ins at one loopback address, logged in as Bob
 * (13800000002) behind the licence as on a device licensed before, bound for the screens and
 * registered with his two groups in their calls.
 */
public final class LoggedIn {

    private LoggedIn() {
    }

    public static ServiceController<PttService> bob(String host) throws InterruptedException {
        PttApplicationTest.restartMainThreadPoster();
        PttStub.reset();
        Application app = RuntimeEnvironment.getApplication();
        SystemPreferences.getInstance().init(app);
        SystemPreferences.getInstance().setString(ConfigKey.SERVER_ADDRESS, host);
        SystemPreferences.getInstance().setString(ConfigKey.GPS_SERVER_ADDRESS, host);
        SystemPreferences.getInstance().setString(ConfigKey.UPDATE_SERVER_ADDRESS, host);
        SystemPreferences.getInstance().setString(ConfigKey.AUTH_USERID, "13800000002");
        LoginPreferences.getInstance().init(app);
        LoginPreferences.getInstance().saveLogin("13800000002", "bob02");
        ContextHolder.init(app);
        ServiceController<PttService> service = Robolectric.buildService(PttService.class).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PttService.class),
                new ComponentName(app, PttService.class), service.get().onBind(new Intent()));
        service.get().getSessionManager().start();
        // Registered, the PoC settings open and his two groups in their calls.
        await(() -> service.get().getPttManager().getRegistState() == 2
                && service.get().getPttManager().getCallList().size() == 2
                && service.get().getPttManager().getCallList().stream().allMatch(call -> call.getStatus() == 4));
        return service;
    }
}
