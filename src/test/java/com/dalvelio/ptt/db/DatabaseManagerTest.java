/*
 * Checks DatabaseManager's per-user storage. setUp initialises the singleton for user "1001" and
 * tearDown closes it, so each test starts from that user's database. The tests cover one file per
 * user id, replacing config values under the same service and config name, the group and member
 * updates that storeGroupInfo copies from group info handling, replacing departments on a later
 * sync, and paging messages backwards by creation time. The builders config, depart and message
 * fill only the fields these checks need.
 */
package com.dalvelio.ptt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dalvelio.ptt.db.entity.ConfigEntity;
import com.dalvelio.ptt.db.entity.GroupEntity;
import com.dalvelio.ptt.db.entity.GroupMemberEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseManagerTest {

    private Application app;
    private DatabaseManager db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same singleton serves every test; init selects the user whose database it opens.
        db = DatabaseManager.getInstance();
        db.init(app, "1001");
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static ConfigEntity config(String name, String value) {
        ConfigEntity entity = new ConfigEntity();
        // Every config here is stored under service "xdm", the name getConfigValue looks up with.
        entity.setServiceName("xdm");
        entity.setConfigName(name);
        entity.setValue(value);
        return entity;
    }

    @Test
    public void eachUserHasItsOwnDatabaseFile() {
        db.saveConfig(config("companyName", "first"));
        // The database file is named after the user id, here ptcl_1001.db.
        assertTrue(app.getDatabasePath("ptcl_1001.db").exists());

        db.init(app, "1002");
        // Re-init for 1002 opens that user's own file, where the value saved for 1001 is absent;
        // an absent value reads as "" rather than null.
        assertEquals("", db.getConfigValue("xdm", "companyName"));
        assertTrue(app.getDatabasePath("ptcl_1002.db").exists());

        // After close, any query must throw a RuntimeException.
        db.close();
        try {
            db.getConfigValue("xdm", "companyName");
            fail("a closed database must refuse queries");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void configValueIsReplacedUnderTheSameNames() {
        db.saveConfig(config("departSyncReady", "false"));
        // A second save under the same two names leaves one value, the later one.
        db.saveConfig(config("departSyncReady", "true"));
        assertEquals("true", db.getConfigValue("xdm", "departSyncReady"));
        assertEquals("", db.getConfigValue("xdm", "groupSyncReady"));
    }

    /** Stores one group info message the way XdmManager.processGrpInfoMsg does. */
    private void storeGroupInfo(String groupId, String name, String... memberIds) {
        // Looks the group up first, so a second message for g1 updates the stored entity and keeps
        // the attached flag set when it was created.
        GroupEntity grp = db.getGroup(groupId);
        if (grp == null) {
            grp = new GroupEntity(null);
            grp.setGroupId(groupId);
            grp.setAttached(true);
        }
        grp.setGroupName(name);
        grp.setPinyinName(name);
        grp.setMemberCount(memberIds.length);
        db.saveGroup(grp);
        List<GroupMemberEntity> list = new ArrayList<GroupMemberEntity>();
        for (String memberId : memberIds) {
            GroupMemberEntity member = new GroupMemberEntity(null);
            member.setGroupId(grp.getGroupId());
            member.setMemberId(memberId);
            member.setMemberName(memberId);
            list.add(member);
        }
        // Deleting the old members before saving replaces the list; without it the members of each
        // message for the group would pile up.
        db.deleteGroupMembers(grp.getGroupId());
        db.saveGroupMembers(list);
    }

    @Test
    public void groupInfoReplacesTheGroupAndItsMembers() {
        storeGroupInfo("g1", "alpha", "1001", "1002", "1003");
        storeGroupInfo("g2", "beta", "1004");
        // g1 drops from three members to one, so with g2's single member two remain in all.
        storeGroupInfo("g1", "gamma", "1002");

        List groups = db.getGroups();
        assertEquals(2, groups.size());
        GroupEntity g1 = db.getGroup("g1");
        assertEquals("gamma", g1.getGroupName());
        assertTrue(g1.isAttached());
        List members = db.getGroupMembers();
        assertEquals(2, members.size());

        // Deleting a group also removes its members, leaving only g2's 1004.
        db.deleteGroup("g1");
        assertNull(db.getGroup("g1"));
        members = db.getGroupMembers();
        assertEquals(1, members.size());
        assertEquals("1004", ((GroupMemberEntity) members.get(0)).getMemberId());
    }

    private static RecordEntity depart(int id, String name, int priority, int status) {
        RecordEntity depart = new RecordEntity();
        depart.setDepartId(id);
        depart.setName(name);
        depart.setPinyinName(name);
        depart.setPriority(priority);
        depart.setParentId(Integer.valueOf(0));
        depart.setStatus(Integer.valueOf(status));
        return depart;
    }

    @Test
    public void aSyncedDepartmentReplacesItsRow() {
        // Department 3 has status 1; the later read shows it is left out of getDeparts.
        db.saveDeparts(Arrays.asList(depart(1, "sales", 2, 0), depart(2, "admin", 1, 0), depart(3, "gone", 0, 1)));
        // A later sync hands the same department over as a new entity without an id.
        db.saveDeparts(Arrays.asList(depart(1, "market", 2, 0)));

        // Two rows remain: department 1 is replaced by the new entity rather than added again, and
        // admin with priority 1 comes before market with priority 2.
        List departs = db.getDeparts();
        assertEquals(2, departs.size());
        assertEquals("admin", ((RecordEntity) departs.get(0)).getName());
        assertEquals("market", ((RecordEntity) departs.get(1)).getName());
    }

    private static MessageEntity message(String callId, long created) {
        MessageEntity message = new MessageEntity();
        message.setCallId(callId);
        message.setSender("at " + created);
        message.setCreated(created);
        return message;
    }

    @Test
    public void messagesComeBackNewestFirstAndPageBackwards() {
        db.saveMessage(message("c1", 100));
        db.saveMessage(message("c1", 300));
        db.saveMessage(message("c2", 250));
        db.saveMessage(message("c1", 200));

        // Messages of c1 created before 1000, newest first, at most 2: 300 and 200; c2's 250 is
        // excluded by its call id.
        List page = db.getRecentMessages("c1", 1000, 2);
        assertEquals(2, page.size());
        assertEquals(300, ((MessageEntity) page.get(0)).getCreated());
        assertEquals(200, ((MessageEntity) page.get(1)).getCreated());

        // Paging from 200 excludes 200 itself, so only 100 is older.
        page = db.getRecentMessages("c1", 200, 2);
        assertEquals(1, page.size());
        assertEquals(100, ((MessageEntity) page.get(0)).getCreated());
    }
}
