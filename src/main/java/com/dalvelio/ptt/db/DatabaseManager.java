/*
 * Gives the app one shared gateway to a per-user SQLite database handled by greenDAO. init
 * prepares a helper for a file named after the user id. The data methods then call openReadSession
 * or openWriteSession, which check the helper through ensureOpen and wrap its database in a new
 * DaoMaster and DaoSession on each call. Asking for a session before init or after close throws a
 * RuntimeException. Calling init with another user closes the previous helper first, so each
 * user's rows live in their own file.
 */
package com.dalvelio.ptt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.ConfigEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.GpsEntity;
import com.dalvelio.ptt.db.entity.GroupEntity;
import com.dalvelio.ptt.db.entity.GroupMemberEntity;
import com.dalvelio.ptt.db.entity.MediaUploadEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.db.dao.ConfigDao;
import com.dalvelio.ptt.db.dao.DaoMaster;
import com.dalvelio.ptt.db.dao.DaoSession;
import com.dalvelio.ptt.db.dao.GpsDao;
import com.dalvelio.ptt.db.dao.MediaUploadDao;
import com.dalvelio.ptt.db.dao.PttCallDao;
import com.dalvelio.ptt.db.dao.PttContactDao;
import com.dalvelio.ptt.db.dao.PttDepartDao;
import com.dalvelio.ptt.db.dao.PttGroupDao;
import com.dalvelio.ptt.db.dao.PttGroupMemberDao;
import com.dalvelio.ptt.db.dao.PttMessageDao;
import com.dalvelio.ptt.util.Logger;

import java.util.List;

public class DatabaseManager {

    private Logger logger = Logger.getLogger(DatabaseManager.class);

    /**
     * volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built object; the lock is taken only while instance is still null.
     */
    static private volatile DatabaseManager instance = null;
    /**
     * Null until init and again after close; ensureOpen tests this before any session is built.
     */
    private DaoMaster.DevOpenHelper openHelper;

    /**
     * context and userId remember the last init arguments, so repeating init with the same pair
     * keeps the open helper.
     */
    private Context context = null;
    private String userId = "";

    private DatabaseManager() {
    }

    static public DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * The helper opens the database file lazily, so the first session after init may be the one
     * that creates the schema.
     */
    private DaoSession openReadSession() {
        ensureOpen();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    private DaoSession openWriteSession() {
        ensureOpen();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    private void ensureOpen() {
        if (openHelper == null) {
            logger.debug("DBInterface#isInit not success or start,cause by openHelper is null");
            throw new RuntimeException("DBInterface#isInit not success or start,cause by openHelper is null");
        }
    }

    /**
     * insertOrReplace keeps the entity's id: a null id adds a row, and an existing key overwrites
     * that row. The row key is returned.
     */
    public Long upsertMessage(MessageEntity message) {
        PttMessageDao dao = openWriteSession().getPttMessageDao();
        return dao.insertOrReplace(message);
    }

    public MessageEntity getMessage(Long id) {
        PttMessageDao dao = openWriteSession().getPttMessageDao();
        return dao.queryBuilder().where(PttMessageDao.Properties.Id.eq(id)).unique();
    }

    public MediaUploadEntity getMediaUpload(Long id) {
        MediaUploadDao dao = openWriteSession().getMediaUploadDao();
        return dao.queryBuilder().where(MediaUploadDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Nulls the caller's id before inserting, so each call appends a new row and the return value
     * is the new key.
     */
    public Long saveGps(GpsEntity gpsEntity) {
        GpsDao dao = openWriteSession().getGpsDao();
        gpsEntity.setId(null);
        return dao.insert(gpsEntity);
    }

    public Long saveMediaUpload(MediaUploadEntity mediaEntity) {
        return openWriteSession().getMediaUploadDao().insertOrReplace(mediaEntity);
    }

    public void deleteMediaUpload(Long mediaId) {
        openWriteSession().getMediaUploadDao().deleteByKey(mediaId);
    }

    public List getMediaUploads() {
        MediaUploadDao dao = openWriteSession().getMediaUploadDao();
        return dao.queryBuilder().orderDesc(MediaUploadDao.Properties.Created).list();
    }

    public void clearMediaUploads() {
        openWriteSession().getMediaUploadDao().deleteAll();
    }

    /**
     * Like saveGps, this clears the id so the message always lands as a new row; upsertMessage is
     * the path that overwrites one.
     */
    public Long saveMessage(MessageEntity message) {
        PttMessageDao dao = openWriteSession().getPttMessageDao();
        message.setId(null);
        return dao.insert(message);
    }

    public void deleteMessages(List<MessageEntity> list) {
        PttMessageDao dao = openWriteSession().getPttMessageDao();
        dao.deleteInTx(list);
    }

    public void clearMessages() {
        openWriteSession().getPttMessageDao().deleteAll();
    }

    public Long saveConfig(ConfigEntity config) {
        ConfigDao dao = openWriteSession().getConfigDao();
        return dao.insertOrReplace(config);
    }

    /**
     * unique() yields null when no row has this serviceName and configName, which becomes an empty
     * string here, and throws when more than one row matches. A stored null value comes back as
     * null.
     */
    public String getConfigValue(final String serviceName, final String configName) {
        ConfigEntity config = openReadSession().getConfigDao().queryBuilder().where(
                ConfigDao.Properties.ServiceName.eq(serviceName),
                ConfigDao.Properties.ConfigName.eq(configName)
        ).unique();
        return config == null ? "" : config.getValue();
    }

    /**
     * Matches the departId column, not the row key, so every row with that departId goes in one
     * statement.
     */
    public void deleteDepart(int departId) {
        openWriteSession().getPttDepartDao().queryBuilder().where(PttDepartDao.Properties.DepartId.eq(departId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteCalls() {
        openWriteSession().getPttCallDao().deleteAll();
    }

    public Long saveCall(CallEntity call) {
        return openWriteSession().getPttCallDao().insertOrReplace(call);
    }

    public void deleteCall(String callId) {
        openWriteSession().getPttCallDao().queryBuilder().where(PttCallDao.Properties.CallId.eq(callId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * The group rows go first, then their members through deleteGroupMembers, as two separate
     * statements without a shared transaction.
     */
    public void deleteGroup(String groupId) {
        openWriteSession().getPttGroupDao().queryBuilder().where(PttGroupDao.Properties.GroupId.eq(groupId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        deleteGroupMembers(groupId);
    }

    public void deleteGroupMembers(String groupId) {
        openWriteSession().getPttGroupMemberDao().queryBuilder().where(PttGroupMemberDao.Properties.GroupId.eq(groupId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * A null userId fails with NullPointerException at length() rather than this RuntimeException.
     * context is compared by reference: init(ctx, "7") twice keeps the helper, while init(ctx,
     * "8") closes it and creates a new one.
     */
    public void init(Context context, String userId) {

        if (context == null || userId.length() <= 0) {
            throw new RuntimeException("#DBInterface# init DB exception!");
        }

        if (this.context != context || !userId.equals(this.userId)) {
            close();
            this.context = context;
            this.userId = userId;
            logger.info("DB init,userId %s", userId);
            String dbName = "ptcl_" + userId + ".db";
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
    }

    public GroupEntity getGroup(String groupId) {
        return openReadSession().getPttGroupDao().queryBuilder().where(PttGroupDao.Properties.GroupId.eq(groupId)).unique();
    }

    public Long saveGroup(GroupEntity group) {
        return openWriteSession().getPttGroupDao().insertOrReplace(group);
    }

    /**
     * An empty list returns without asking for a session, so it doesn't throw even before init,
     * while a null list throws at size(); saveContacts, saveDeparts and saveGroupMembers follow
     * the same rule. insertOrReplaceInTx writes the batch in one transaction.
     */
    public void saveGroups(List<GroupEntity> list) {
        if (list.size() > 0) {
            openWriteSession().getPttGroupDao().insertOrReplaceInTx(list);
        }
    }

    public void saveContacts(List<DepartEntity> list) {
        if (list.size() > 0) {
            openWriteSession().getPttContactDao().insertOrReplaceInTx(list);
        }
    }

    public void saveDeparts(List<RecordEntity> list) {
        if (list.size() > 0) {
            openWriteSession().getPttDepartDao().insertOrReplaceInTx(list);
        }
    }

    public void saveGroupMembers(List<GroupMemberEntity> list) {
        if (list.size() > 0) {
            openWriteSession().getPttGroupMemberDao().insertOrReplaceInTx(list);
        }
    }

    public List getGroups() {
        PttGroupDao dao = openWriteSession().getPttGroupDao();
        return dao.queryBuilder().orderAsc(PttGroupDao.Properties.GroupType, PttGroupDao.Properties.PinyinName).list();
    }

    public List getGroupMembers() {
        PttGroupMemberDao dao = openWriteSession().getPttGroupMemberDao();
        return dao.loadAll();
    }

    /**
     * For paging, pass the created time of the oldest message already shown. With sinceTimeMs 5000
     * and limit 20, rows of that callId created at 4999 or earlier come back newest first, at most
     * 20, and a row at exactly 5000 is skipped.
     */
    public List getRecentMessages(String callId, long sinceTimeMs, int limit) {
        PttMessageDao dao = openReadSession().getPttMessageDao();
        return dao.queryBuilder().where(PttMessageDao.Properties.Created.lt(sinceTimeMs), PttMessageDao.Properties.CallId.eq(callId))
                .orderDesc(PttMessageDao.Properties.Created)
                .limit(limit).list();
    }

    /**
     * Ordered by session id descending, then by name ascending.
     */
    public List getCalls() {
        PttCallDao dao = openWriteSession().getPttCallDao();
        return dao.queryBuilder().orderDesc(PttCallDao.Properties.SessionId).orderAsc(PttCallDao.Properties.Name).list();
    }

    public List getContacts() {
        PttContactDao dao = openReadSession().getPttContactDao();
        return dao.queryBuilder().orderAsc(PttContactDao.Properties.PinyinName).list();
    }

    public List getDeparts() {
        PttDepartDao dao = openWriteSession().getPttDepartDao();
        // A null status never equals 0 in SQL, so such rows are left out along with non-zero ones.
        return dao.queryBuilder().where(PttDepartDao.Properties.Status.eq(0)).orderAsc(
                PttDepartDao.Properties.Priority,
                PttDepartDao.Properties.PinyinName
        ).list();
    }

    /**
     * Substring match on phone, name or pinyin key. Any % or _ inside key also acts as a LIKE wildcard.
     */
    public List searchContacts(final String key) {
        PttContactDao dao = openReadSession().getPttContactDao();
        // A null key becomes the pattern %null%. An empty key becomes %%, which matches any row
        // where at least one of the three columns is not null.
        return dao.queryBuilder().whereOr(
                PttContactDao.Properties.Phone.like("%"+key+"%"),
                PttContactDao.Properties.ContactName.like("%"+key+"%"),
                PttContactDao.Properties.PinyinName.like("%"+key+"%")
        ).orderAsc(PttContactDao.Properties.PinyinName).list();
    }
    /**
     * Resets context but not userId. Because context is then null, a later init with the same
     * arguments still sees a change and creates a new helper. A second close finds no helper and
     * does nothing.
     */
    public void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
            context = null;
        }
    }
}
