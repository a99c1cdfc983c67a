/*
 * Sets up the shared state before each test, in this order. It initialises the preferences, saves
 * Bob as the login and opens the database under Bob's number. It then creates PttService and
 * registers its binder with the shadow application, and puts XdmManager on the bus. Each test
 * shows a fragment first, then posts the directory and lets the main looper run before reading the
 * views. Teardown takes XdmManager off the bus and destroys the service.
 */
package com.dalvelio.ptt.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pinyin.PinyinIndexer;
import com.dalvelio.ptt.pttservice.event.ContactSyncEvent;
import com.dalvelio.ptt.pttservice.manager.XdmManager;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.ui.activity.ContactActivity;
import com.dalvelio.ptt.util.ContextHolder;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The contacts and more tabs of the main screen, each in a plain host, with PttService bound and
 * the directory synced the way the sync thread hands it over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabFragmentsTest {

    /**
     * This number is both the saved login and a user in the synced directory; the More tab relies
     * on that match to find its profile.
     */
    private static final String BOB = "13800000002";

    private ServiceController<PttService> service;
    private Application app;

    @Before
    public void createService() {
        app = RuntimeEnvironment.getApplication();
        // The preferences are initialised before saveLogin writes to them. The database is then
        // opened for the same number.
        SystemPreferences.getInstance().init(app);
        LoginPreferences.getInstance().init(app);
        LoginPreferences.getInstance().saveLogin(BOB, "bob02");
        DatabaseManager.getInstance().init(app, BOB);
        ContextHolder.init(app);
        service = Robolectric.buildService(PttService.class).create();
        // With this, a bindService to PttService made by the code under test connects to this
        // created instance and its binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PttService.class),
                service.get().onBind(new Intent()));
        XdmManager.getInstance().registerBus();
    }

    @After
    public void destroyService() {
        // EventBus.getDefault() is static and survives between tests. Without this, the next setup
        // would register XdmManager while it is still registered.
        EventBus.getDefault().unregister(XdmManager.getInstance());
        service.destroy();
    }

    /**
     * The index key comes from PinyinIndexer, as a real directory entry would have it. The
     * department id and mail are set per user.
     */
    private static DepartEntity user(String phone, String nick, int depart, String mail) {
        return new DepartEntity(null, "sip:" + phone + "@poc.example", nick, PinyinIndexer.indexKey(nick), 0, phone,
                phone, 0, mail, depart, "", "");
    }

    private void syncDirectory() {
        // Posts the organisation "Acme", three users all in department 7, and one department
        // record with id 7 named "Sales".
        EventBus.getDefault().post(new ContactSyncEvent("Acme", Arrays.asList(user("13800000001", "Alice", 7, "a@acme"),
                user(BOB, "Bob", 7, "bob@acme"), user("13800000003", "Carol", 7, "c@acme")),
                Arrays.asList(new RecordEntity(null, 7, "Sales", "", 0, 0, 0)), 1));
        // Runs the work queued on the main looper, so the views are updated before any assertion
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // executePendingTransactions applies the commit right away, so the fragment's view exists
        // when the idle call runs its posted work.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsListTheDirectoryByLetterAndOpenAUserByPhone() {
        ContactFragment fragment = show(new ContactFragment());
        syncDirectory();

        View root = fragment.getView();
        assertEquals("Acme", text(root, R.id.txt_org_name));
        ListView list = (ListView) root.findViewById(R.id.listview_contact);
        // The count equals the three synced users.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // Alice sorts first by her letter A. Her description is the name of department 7, so the
        // adapter resolved the department id to "Sales".
        assertEquals("A", text(first, R.id.txt_contact_section));
        assertEquals("Alice", text(first, R.id.txt_contact_name));
        assertEquals("Sales", text(first, R.id.txt_desc));

        list.performItemClick(first, 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is opened with the bare phone as key_peerid, not the sip address.
        assertEquals("13800000001", opened.getStringExtra("key_peerid"));
    }

    @Test
    public void moreShowsTheProfileOfTheLoggedInUser() {
        MoreFragment fragment = show(new MoreFragment());
        syncDirectory();

        View root = fragment.getView();
        // Every field matches Bob's synced entry, found through the saved login number. The
        // department name is again resolved from id 7.
        assertEquals("Bob", text(root, R.id.txt_contact_name));
        assertEquals(BOB, text(root, R.id.txt_contact_phone));
        assertEquals("Sales", text(root, R.id.txt_contact_depart_name));
        assertEquals("bob@acme", text(root, R.id.txt_contact_email));
    }
}
