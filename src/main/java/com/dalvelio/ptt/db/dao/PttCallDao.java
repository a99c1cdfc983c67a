/*
 * Maps CallEntity objects to the 25-column PttCall table for greenDAO. Properties fixes each
 * field's position and SQL column name, and createTable holds the matching DDL. bindValues fills
 * statement parameters 1 to 25 from an entity, and the two readEntity methods turn a cursor row
 * back into a new or existing CallEntity. These four places must agree on column order, because
 * greenDAO's insert and select statements rely on it. Booleans are stored as 0 or 1 integers, and
 * the key is the auto-increment _id.
 */
package com.dalvelio.ptt.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalvelio.ptt.db.entity.CallEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PttCall".
*/
public class PttCallDao extends AbstractDao<CallEntity, Long> {

    public static final String TABLENAME = "PttCall";

    /**
     * Properties of entity CallEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the 0-based cursor position, and the last is the SQL column that
         * queries built from this Property use. Columns are not always named after their field:
         * sessionId is in CALL_TYPE, name in PINYIN_NAME, callType in DURATION, talkerName in
         * LOCAL_NUMBER, burstState in MEMBER_COUNT, burstReason in PRIORITY, memberCount in LEVEL
         * and onlineCount in CODE. SQL written by hand must therefore use the column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, int.class, "sessionId", false, "CALL_TYPE");
        public final static Property CallId = new Property(2, String.class, "callId", false, "CALL_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "PINYIN_NAME");
        public final static Property ContactName = new Property(4, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property StartTime = new Property(6, long.class, "startTime", false, "START_TIME");
        public final static Property CallType = new Property(7, int.class, "callType", false, "DURATION");
        public final static Property Direction = new Property(8, int.class, "direction", false, "DIRECTION");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property RemoteNumber = new Property(10, String.class, "remoteNumber", false, "REMOTE_NUMBER");
        public final static Property TalkerName = new Property(11, String.class, "talkerName", false, "LOCAL_NUMBER");
        public final static Property BurstState = new Property(12, int.class, "burstState", false, "MEMBER_COUNT");
        public final static Property EndTime = new Property(13, long.class, "endTime", false, "END_TIME");
        public final static Property BurstReason = new Property(14, int.class, "burstReason", false, "PRIORITY");
        public final static Property Flags = new Property(15, int.class, "flags", false, "FLAGS");
        public final static Property State = new Property(16, int.class, "state", false, "STATE");
        public final static Property Reason = new Property(17, int.class, "reason", false, "REASON");
        public final static Property MemberCount = new Property(18, int.class, "memberCount", false, "LEVEL");
        public final static Property OnlineCount = new Property(19, int.class, "onlineCount", false, "CODE");
        public final static Property Summary = new Property(20, String.class, "summary", false, "SUMMARY");
        public final static Property Timestamp = new Property(21, long.class, "timestamp", false, "TIMESTAMP");
        /**
         * attached and archived are boolean fields kept in the INTEGER columns FLAGGED and
         * ARCHIVED.
         */
        public final static Property Attached = new Property(22, boolean.class, "attached", false, "FLAGGED");
        public final static Property Note = new Property(23, String.class, "note", false, "NOTE");
        public final static Property Archived = new Property(24, boolean.class, "archived", false, "ARCHIVED");
    };


    public PttCallDao(DaoConfig config) {
        super(config);
    }
    
    public PttCallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, the table and its rows are left alone if it already exists; with false, an
        // existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullability follows the Java type of each field: every primitive gets NOT NULL, while
        // the Long id and every String column allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PttCall' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CALL_TYPE' INTEGER NOT NULL ," + // 1: sessionId
                "'CALL_ID' TEXT," + // 2: callId
                "'PINYIN_NAME' TEXT," + // 3: name
                "'CONTACT_NAME' TEXT," + // 4: contactName
                "'PHONE' TEXT," + // 5: phone
                "'START_TIME' INTEGER NOT NULL ," + // 6: startTime
                "'DURATION' INTEGER NOT NULL ," + // 7: callType
                "'DIRECTION' INTEGER NOT NULL ," + // 8: direction
                "'STATUS' INTEGER NOT NULL ," + // 9: status
                "'REMOTE_NUMBER' TEXT," + // 10: remoteNumber
                "'LOCAL_NUMBER' TEXT," + // 11: talkerName
                "'MEMBER_COUNT' INTEGER NOT NULL ," + // 12: burstState
                "'END_TIME' INTEGER NOT NULL ," + // 13: endTime
                "'PRIORITY' INTEGER NOT NULL ," + // 14: burstReason
                "'FLAGS' INTEGER NOT NULL ," + // 15: flags
                "'STATE' INTEGER NOT NULL ," + // 16: state
                "'REASON' INTEGER NOT NULL ," + // 17: reason
                "'LEVEL' INTEGER NOT NULL ," + // 18: memberCount
                "'CODE' INTEGER NOT NULL ," + // 19: onlineCount
                "'SUMMARY' TEXT," + // 20: summary
                "'TIMESTAMP' INTEGER NOT NULL ," + // 21: timestamp
                "'FLAGGED' INTEGER NOT NULL ," + // 22: attached
                "'NOTE' TEXT," + // 23: note
                "'ARCHIVED' INTEGER NOT NULL );"); // 24: archived
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing on a database where this table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PttCall'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallEntity entity) {
        // The cached statement may still hold the previous entity's values, so clearing it makes
        // each null field skipped below go in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter n is Property index n-1; for example, callId at index 2 binds at 3 and
            // archived at index 24 binds at 25. Leaving id unbound inserts NULL into _id, which
            // SQLite replaces with a new AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
        // sessionId is an int and always bound, because its column CALL_TYPE is NOT NULL.
        stmt.bindLong(2, entity.getSessionId());
 
        String callId = entity.getCallId();
        if (callId != null) {
            stmt.bindString(3, callId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(5, contactName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
        // The primitive fields from startTime through status are bound without null checks, so
        // every insert supplies a value for their NOT NULL columns.
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getCallType());
        stmt.bindLong(9, entity.getDirection());
        stmt.bindLong(10, entity.getStatus());
 
        String remoteNumber = entity.getRemoteNumber();
        if (remoteNumber != null) {
            stmt.bindString(11, remoteNumber);
        }
 
        String talkerName = entity.getTalkerName();
        if (talkerName != null) {
            stmt.bindString(12, talkerName);
        }
        // The run from burstState (13) to onlineCount (20) is eight same-typed binds in a row.
        // Swapping two of them would still compile but would store values under the wrong columns.
        stmt.bindLong(13, entity.getBurstState());
        stmt.bindLong(14, entity.getEndTime());
        stmt.bindLong(15, entity.getBurstReason());
        stmt.bindLong(16, entity.getFlags());
        stmt.bindLong(17, entity.getState());
        stmt.bindLong(18, entity.getReason());
        stmt.bindLong(19, entity.getMemberCount());
        stmt.bindLong(20, entity.getOnlineCount());
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(21, summary);
        }
        stmt.bindLong(22, entity.getTimestamp());
        // SQLite has no boolean type, so true becomes 1 and false becomes 0. readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(23, entity.isAttached() ? 1l: 0l);
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(24, note);
        }
        // archived is the 25th and last parameter, matching index 24 in Properties.
        stmt.bindLong(25, entity.isArchived() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of _id in the cursor row; it is nonzero when this entity's
        // columns follow another entity's in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow the CallEntity constructor order, which is the same 0 to 24 column
        // order. Only the nullable String and Long columns are checked with isNull, and the many
        // int arguments at offsets 12 to 19 must stay in this order, since swapping two of them
        // still compiles.
        CallEntity entity = new CallEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // sessionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // callId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contactName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.getLong(offset + 6), // startTime
            cursor.getInt(offset + 7), // callType
            cursor.getInt(offset + 8), // direction
            cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remoteNumber
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // talkerName
            cursor.getInt(offset + 12), // burstState
            cursor.getLong(offset + 13), // endTime
            cursor.getInt(offset + 14), // burstReason
            cursor.getInt(offset + 15), // flags
            cursor.getInt(offset + 16), // state
            cursor.getInt(offset + 17), // reason
            cursor.getInt(offset + 18), // memberCount
            cursor.getInt(offset + 19), // onlineCount
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // summary
            cursor.getLong(offset + 21), // timestamp
            cursor.getShort(offset + 22) != 0, // attached
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // note
            cursor.getShort(offset + 24) != 0 // archived
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallEntity entity, int offset) {
        // Refills an existing instance field by field from the row, using the same offsets as the
        // constructor form, so the object keeps its identity while taking the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.getInt(offset + 1));
        entity.setCallId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContactName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.getLong(offset + 6));
        entity.setCallType(cursor.getInt(offset + 7));
        entity.setDirection(cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setRemoteNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTalkerName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBurstState(cursor.getInt(offset + 12));
        entity.setEndTime(cursor.getLong(offset + 13));
        entity.setBurstReason(cursor.getInt(offset + 14));
        entity.setFlags(cursor.getInt(offset + 15));
        entity.setState(cursor.getInt(offset + 16));
        entity.setReason(cursor.getInt(offset + 17));
        entity.setMemberCount(cursor.getInt(offset + 18));
        entity.setOnlineCount(cursor.getInt(offset + 19));
        entity.setSummary(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTimestamp(cursor.getLong(offset + 21));
        // getShort(...) != 0 reads FLAGGED back as a boolean, so 1 gives true and 0 gives false.
        entity.setAttached(cursor.getShort(offset + 22) != 0);
        entity.setNote(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setArchived(cursor.getShort(offset + 24) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CallEntity entity, long rowId) {
        // rowId is the key SQLite assigned to the insert; writing it into the entity lets the
        // caller and greenDAO's identity scope find the row by that key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CallEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets greenDAO run updates for CallEntity, matching the row by the key from getKey.
        return true;
    }
    
}
