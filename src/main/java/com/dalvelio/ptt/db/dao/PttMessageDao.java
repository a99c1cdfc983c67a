/*
 * Maps MessageEntity objects onto rows of the PttMessage SQLite table for greenDAO's AbstractDao.
 * Several fields live in columns whose names differ from the field names. However, createTable,
 * bindValues and both readEntity methods use the same positions, so each value is read back into
 * the field it was written from. A field's Properties ordinal is its cursor offset, and that
 * ordinal plus one is its bind index. After an insert, updateKeyAfterInsert stores SQLite's
 * generated row id in the entity.
 */
package com.dalvelio.ptt.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalvelio.ptt.db.entity.MessageEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PttMessage".
*/
public class PttMessageDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "PttMessage";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CallId = new Property(1, String.class, "callId", false, "CALL_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * Sender is stored in the CONTENT column and Content, below, in the SENDER column; queries
         * through these properties filter those columns, matching where bindValues writes them.
         */
        public final static Property Sender = new Property(3, String.class, "sender", false, "CONTENT");
        public final static Property Created = new Property(4, long.class, "created", false, "CREATED");
        public final static Property Content = new Property(5, String.class, "content", false, "SENDER");
        /**
         * Duration occupies the NOT NULL column named STATUS, LocalPath the column RECEIVER and
         * FileUrl the column EXTRA.
         */
        public final static Property Duration = new Property(6, int.class, "duration", false, "STATUS");
        public final static Property LocalPath = new Property(7, String.class, "localPath", false, "RECEIVER");
        public final static Property FileUrl = new Property(8, String.class, "fileUrl", false, "EXTRA");
        /**
         * Read and Sent are ints with NOT NULL columns, so every stored row has a value for both.
         */
        public final static Property Read = new Property(9, int.class, "read", false, "READ");
        public final static Property Sent = new Property(10, int.class, "sent", false, "SENT");
        public final static Property MediaPath = new Property(11, String.class, "mediaPath", false, "MEDIA_PATH");
    };


    public PttMessageDao(DaoConfig config) {
        super(config);
    }
    
    public PttMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PttMessage' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CALL_ID' TEXT," + // 1: callId
                "'TYPE' INTEGER NOT NULL ," + // 2: type
                "'CONTENT' TEXT," + // 3: sender
                "'CREATED' INTEGER NOT NULL ," + // 4: created
                "'SENDER' TEXT," + // 5: content
                "'STATUS' INTEGER NOT NULL ," + // 6: duration
                "'RECEIVER' TEXT," + // 7: localPath
                "'EXTRA' TEXT," + // 8: fileUrl
                "'READ' INTEGER NOT NULL ," + // 9: read
                "'SENT' INTEGER NOT NULL ," + // 10: sent
                "'MEDIA_PATH' TEXT);"); // 11: mediaPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PttMessage'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // Clearing the reused statement makes every nullable field skipped below go in as NULL
        // instead of an earlier entity's value.
        stmt.clearBindings();
 
        // A null id leaves _id NULL, so AUTOINCREMENT assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String callId = entity.getCallId();
        if (callId != null) {
            stmt.bindString(2, callId);
        }
        stmt.bindLong(3, entity.getType());
 
        // sender is bound at index 4, the CONTENT column, matching Properties.Sender's ordinal 3.
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(4, sender);
        }
        stmt.bindLong(5, entity.getCreated());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        // duration goes into the NOT NULL STATUS column and is bound unconditionally, like type,
        // created, read and sent.
        stmt.bindLong(7, entity.getDuration());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(9, fileUrl);
        }
        stmt.bindLong(10, entity.getRead());
        stmt.bindLong(11, entity.getSent());
 
        String mediaPath = entity.getMediaPath();
        if (mediaPath != null) {
            stmt.bindString(12, mediaPath);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from _id at the offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // The twelve reads follow the column order of createTable. For example, with offset 0,
        // created comes from column 4 through getLong because that column holds a long, and
        // content comes from column 5, the SENDER column.
        MessageEntity entity = new MessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // callId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sender
            cursor.getLong(offset + 4), // created
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.getInt(offset + 6), // duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileUrl
            cursor.getInt(offset + 9), // read
            cursor.getInt(offset + 10), // sent
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // mediaPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Refills an existing instance in place using the same positions as the constructor call
        // above; the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCallId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setSender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated(cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.getInt(offset + 6));
        entity.setLocalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRead(cursor.getInt(offset + 9));
        entity.setSent(cursor.getInt(offset + 10));
        entity.setMediaPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // Example: with AUTOINCREMENT, if 41 is the largest row id ever used, the new message
        // receives 42 as both its id and its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true matches the setters that updateKeyAfterInsert and the in-place readEntity
        // call on MessageEntity.
        return true;
    }
    
}
