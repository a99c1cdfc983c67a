/*
 * Checks ContactListAdapter under Robolectric by feeding it departments and contacts directly.
 * Department rows come first, so a contact's position is shifted by the number of departments. The
 * letter index finds the first contact with a letter, and the first contact row shows its section
 * letter in display modes 0 and 2. In selection mode 1, some users are expected to be refused when
 * picked.
 */
package com.dalvelio.ptt.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.app.PttApplicationTest;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.pttservice.service.PttService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactListAdapterTest {

    /**
     * Builds a user whose sip address and two phone arguments all come from the phone. Only the
     * phone, nick, upper-case key and voip id vary between users.
     */
    private static DepartEntity user(String phone, String nick, String pinyin, String voipId) {
        return new DepartEntity(null, "sip:" + phone + "@poc.example", nick, pinyin, 0, phone, phone, 0, "", 1, "",
                voipId);
    }

    @Test
    public void letterJumpLandsOnTheContactBelowTheDepartments() {
        ContactListAdapter adapter = new ContactListAdapter(RuntimeEnvironment.getApplication(), null);
        DepartEntity bob = user("1002", "Bob", "BOB", "v2");
        adapter.setDepartments(Arrays.asList(new RecordEntity()));
        adapter.setContacts(Arrays.asList(user("1001", "Ann", "ANN", "v1"), bob));

        // One department row sits at 0, Ann at 1 and Bob at 2, so 'B' gives 2. No contact has 'Z',
        // which gives -1.
        assertEquals(2, adapter.getPositionForSection('B'));
        assertSame(bob, adapter.getItem(2));
        assertEquals(-1, adapter.getPositionForSection('Z'));
    }

    @Test
    public void theFirstContactBelowTheDepartmentsShowsItsLetter() {
        PttApplicationTest.restartMainThreadPoster();
        PttService service = Robolectric.buildService(PttService.class).create().get();
        // Unlike the first test, the adapter here gets a created PttService instead of null.
        ContactListAdapter adapter = new ContactListAdapter(RuntimeEnvironment.getApplication(), service);
        adapter.setDepartments(Arrays.asList(new RecordEntity()));
        adapter.setContacts(Arrays.asList(user("1001", "Ann", "ANN", "v1")));

        // the list of a department, and the same list with boxes to pick
        for (int mode : new int[] {0, 2}) {
            adapter.setDisplayMode(mode);
            // Position 1 is Ann, the first contact after the single department row, so her row
            // must carry the header A in both modes.
            View row = adapter.getView(1, null, null);
            assertEquals("A", ((TextView) row.findViewById(R.id.txt_contact_section)).getText().toString());
        }
    }

    @Test
    public void selfMembersAlreadyInAndUsersWithoutVoipAccountCannotBePicked() {
        // "1000" is passed as the own number; the user with phone 1000 is picked below and must be
        // refused.
        ContactListAdapter adapter = new ContactListAdapter(RuntimeEnvironment.getApplication(), null, "1000");
        DepartEntity member = user("1001", "Ann", "ANN", "v1");
        // the excluded list holds the members' names, as the conference screen passes them
        adapter.setExcludedNumbers(new ArrayList<String>(Arrays.asList(member.getName())));
        adapter.setSelectionMode(1);

        // The picks in order are: self, a member already in the room (matched by name), a user
        // with an empty voip id, then Bob twice.
        adapter.setContactSelected(user("1000", "Me", "ME", "v0"), true);
        adapter.setContactSelected(member, true);
        adapter.setContactSelected(user("1003", "Cy", "CY", ""), true);
        adapter.setContactSelected(user("1002", "Bob", "BOB", "v2"), true);
        // This Bob is a second, distinct object, yet only one Bob is kept, so the duplicate is not
        // caught by object identity.
        adapter.setContactSelected(user("1002", "Bob", "BOB", "v2"), true);

        // Of the five picks, only the first Bob (1002) should remain.
        assertEquals(1, adapter.getSelectedContacts().size());
        assertEquals("1002", ((DepartEntity) adapter.getSelectedContacts().get(0)).getPhone());
    }
}
