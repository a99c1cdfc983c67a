package com.dalvelio.ptt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvelio.ptt.app.PttApplication;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.ui.activity.LoginActivity;
import com.dalvelio.stubs.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app, as a device would start it, with the stand-in servers in place of the real
 * ones. It does the host's part and no more: starts the servers on a loopback address, points the
 * address settings at them, lets Robolectric create the app and its launcher activity, prints the
 * texts on the screen and writes screenshots to target/. Kept out of the default test run; the
 * README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Launcher.Host.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private static final String ADDRESS = "127.0.0.2";

    /**
     * PttApplication as the system runs it: what the system does when the app starts or binds one
     * of its own services (create it, deliver the start, hand its binder to the binder) is done
     * here, since Robolectric leaves that to the test.
     */
    public static class Host extends PttApplication {
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

        private Service service(Intent intent) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(name, e);
                }
                services.put(name, controller);
            }
            return controller.get();
        }

        @Override
        public ComponentName startService(Intent intent) {
            service(intent).onStartCommand(intent, 0, 1);
            return intent.getComponent();
        }

        @Override
        public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    service(intent).onBind(intent));
            return super.bindService(intent, connection, flags);
        }
    }

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        server.start(ADDRESS);
        try {
            SystemPreferences settings = SystemPreferences.getInstance();
            settings.setString(ConfigKey.SERVER_ADDRESS, ADDRESS);
            settings.setString(ConfigKey.GPS_SERVER_ADDRESS, ADDRESS);
            settings.setString(ConfigKey.UPDATE_SERVER_ADDRESS, ADDRESS);

            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, launch).setup();
            shadowOf(Looper.getMainLooper()).idle();
            show(login.get(), "splash");

            // The splash stays for two seconds, then the login form shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            show(login.get(), "login");
        } finally {
            server.stop();
        }
    }

    private static void show(LoginActivity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", "launcher-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file.getPath());
    }

    /** The texts a user sees: shown TextViews, with an empty field's hint in brackets. */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("   " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("   [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
