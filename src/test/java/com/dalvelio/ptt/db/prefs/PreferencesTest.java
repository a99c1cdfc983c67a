/*
 * Checks that LoginPreferences and SystemPreferences keep their values across a second init on the
 * same application. The login test saves a user, changes only the password, reads everything back
 * after re-init and then switches user; the system test reads the defaults after a first init and
 * shows a second init leaves a changed value alone.
 */
package com.dalvelio.ptt.db.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferencesTest {

    @Test
    public void loginIsKeptAndAnotherUserDropsTheVoipAccount() {
        Application app = RuntimeEnvironment.getApplication();
        LoginPreferences prefs = LoginPreferences.getInstance();
        prefs.init(app);
        prefs.saveLogin("1001", "secret");
        prefs.setEntry(true);
        prefs.setVoipId("v1001");
        // Saving the same user id again keeps the entry flag and the voip id.
        prefs.saveLogin("1001", "secret2");

        prefs.init(app);
        assertEquals("1001", prefs.getUserId());
        assertEquals("secret2", prefs.getPassword());
        assertTrue(prefs.isEntry());
        assertEquals("v1001", prefs.getVoipId());

        // A different user id clears the voip id to "".
        prefs.saveLogin("1002", "other");
        assertEquals("", prefs.getVoipId());
    }

    @Test
    public void defaultsAreWrittenOnlyOnTheFirstRun() {
        Application app = RuntimeEnvironment.getApplication();
        SystemPreferences prefs = SystemPreferences.getInstance();
        prefs.init(app);
        assertTrue(prefs.getBoolean(ConfigKey.SYSTEM_AUTO_LOGIN));
        assertEquals(300, prefs.getInt(ConfigKey.SYSTEM_GPS_DEFINE_INTERVAL));

        prefs.setBoolean(ConfigKey.SYSTEM_AUTO_LOGIN, false);
        // A second init must not write the default back over the stored false.
        prefs.init(app);
        assertFalse(prefs.getBoolean(ConfigKey.SYSTEM_AUTO_LOGIN));
    }
}
