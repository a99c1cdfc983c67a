/*
 * Stands in for the company directory the PoC servers hold: the company name, the departments,
 * the accounts (phone = user id, password, nick, sex, email, department, VoIP id) and the
 * prearranged groups. Loaded from stubs/data/directory.json and shared by the engine stand-in
 * (PocEngine: accounts and groups) and the server stand-in (StubServer: contact and VoIP-account
 * sync, upload accounts). Tests change it through its methods: every change raises the
 * directory's "updated" mark and stamps the changed entry with it, so a contact sync answers what
 * changed since the mark the client sends.
 */
package com.dalvelio.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public final class Directory {

    /** Relative to the project directory, the working directory of builds and tests. */
    static final String FILE = "stubs/data/directory.json";

    private static Directory current;

    private final JSONObject data;
    /** The mark of entries that carry none of their own: the file's. */
    private final int baseMark;

    private Directory(JSONObject data) {
        this.data = data;
        this.baseMark = data.optInt("updated");
    }

    /** The directory both stand-ins use, read from the file on first use. */
    public static synchronized Directory get() {
        if (current == null) {
            current = load();
        }
        return current;
    }

    /** Drops all changes: the directory is read again from the file. */
    public static synchronized Directory reload() {
        current = load();
        return current;
    }

    private static Directory load() {
        try {
            return new Directory(new JSONObject(
                    new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
    }

    public synchronized String companyName() {
        return data.optString("companyName");
    }

    public synchronized int updated() {
        return data.optInt("updated");
    }

    public synchronized JSONObject user(String phone) {
        return find(data.optJSONArray("users"), "phone", phone);
    }

    /** The password as the engine receives it, in plain text. */
    public synchronized boolean checkPassword(String phone, String password) {
        JSONObject user = user(phone);
        return user != null && user.optString("password").equals(password);
    }

    /** The password as the HTTP clients send it: the lowercase hex MD5 of the plain text. */
    public synchronized boolean checkPasswordHash(String phone, String passwordHash) {
        JSONObject user = user(phone);
        return user != null && md5(user.optString("password")).equals(passwordHash);
    }

    /** The VoIP account of a phone, or "" when it has none or the phone is unknown. */
    public synchronized String voipId(String phone) {
        JSONObject user = user(phone);
        return user == null ? "" : user.optString("voipId");
    }

    /**
     * The users and departments changed after mark {@code since}, in the contact-sync reply's
     * form; null when nothing changed.
     */
    public synchronized JSONObject changesSince(int since) {
        if (since >= updated()) {
            return null;
        }
        JSONArray users = new JSONArray();
        for (JSONObject user : entries("users")) {
            if (stamp(user) > since) {
                users.put(object("sex", user.optInt("sex"), "nick", user.optString("nick"),
                        "phone", user.optString("phone"), "email", user.optString("email"),
                        "departId", user.optInt("departId")));
            }
        }
        JSONArray departs = new JSONArray();
        for (JSONObject depart : entries("departs")) {
            if (stamp(depart) > since) {
                departs.put(object("id", depart.optInt("id"), "departName", depart.optString("departName"),
                        "priority", depart.optInt("priority"), "parentId", depart.optInt("parentId"),
                        "status", depart.optInt("status")));
            }
        }
        return object("companyName", companyName(), "updateUsers", users, "updateDeparts", departs,
                "updated", updated());
    }

    public synchronized List<JSONObject> groupsOf(String phone) {
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject group : entries("groups")) {
            if (isMember(group, phone)) {
                groups.add(group);
            }
        }
        return groups;
    }

    public synchronized boolean isMember(JSONObject group, String phone) {
        JSONArray members = group.optJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.optString(i).equals(phone)) {
                return true;
            }
        }
        return false;
    }

    /** Adds a member to a group; the group, or null when there is no such group. */
    public synchronized JSONObject addGroupMember(String groupId, String phone) {
        JSONObject group = find(data.optJSONArray("groups"), "id", groupId);
        if (group != null && !isMember(group, phone)) {
            group.optJSONArray("members").put(phone);
        }
        return group;
    }

    /** Removes a group; the removed group, or null when there was none. */
    public synchronized JSONObject removeGroup(String groupId) {
        JSONArray groups = data.optJSONArray("groups");
        JSONObject group = find(groups, "id", groupId);
        if (group != null) {
            groups.remove(indexOf(groups, group));
        }
        return group;
    }

    /** Adds a user, or replaces the one with the same phone (keys as in the data file). */
    public synchronized void putUser(JSONObject user) {
        put("users", "phone", user);
    }

    /** The sync format cannot delete users: a removed one is only no longer sent or accepted. */
    public synchronized boolean removeUser(String phone) {
        JSONArray users = data.optJSONArray("users");
        JSONObject user = user(phone);
        if (user == null) {
            return false;
        }
        users.remove(indexOf(users, user));
        bump();
        return true;
    }

    /** Adds a department, or replaces the one with the same id (keys as in the data file). */
    public synchronized void putDepart(JSONObject depart) {
        put("departs", "id", depart);
    }

    /** A removed department stays listed with status 1, which tells clients to delete it. */
    public synchronized boolean removeDepart(int id) {
        JSONObject depart = find(data.optJSONArray("departs"), "id", String.valueOf(id));
        if (depart == null) {
            return false;
        }
        set(depart, "status", 1);
        set(depart, "updated", bump());
        return true;
    }

    /** Raises the updated mark without changing an entry; the new mark. */
    public synchronized int bump() {
        int mark = updated() + 1;
        set(data, "updated", mark);
        return mark;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void put(String list, String key, JSONObject entry) {
        JSONArray entries = data.optJSONArray(list);
        JSONObject old = find(entries, key, entry.optString(key));
        set(entry, "updated", bump());
        if (old == null) {
            entries.put(entry);
        } else {
            try {
                entries.put(indexOf(entries, old), entry);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private int stamp(JSONObject entry) {
        return entry.optInt("updated", baseMark);
    }

    private List<JSONObject> entries(String list) {
        JSONArray array = data.optJSONArray(list);
        List<JSONObject> entries = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            entries.add(array.optJSONObject(i));
        }
        return entries;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry.optString(key).equals(value)) {
                return entry;
            }
        }
        return null;
    }

    private static int indexOf(JSONArray array, JSONObject entry) {
        for (int i = 0; i < array.length(); i++) {
            if (array.opt(i) == entry) {
                return i;
            }
        }
        return -1;
    }

    private static void set(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject object(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            set(object, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}
