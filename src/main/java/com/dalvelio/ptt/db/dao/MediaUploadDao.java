/*
 * Maps MediaUploadEntity objects to rows of the MediaUpload table for greenDAO. Properties gives
 * each field's position and SQL column name, and createTable and dropTable hold the DDL that
 * DaoMaster runs. bindValues writes an entity into an insert or update statement, and the two
 * readEntity methods build or refill an entity from a cursor. All of them share one nine-column
 * order, 0 to 8, so adding or moving a column means changing each of them together. The key is the
 * auto-increment _id, written back into the entity after insert.
 */
package com.dalvelio.ptt.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalvelio.ptt.db.entity.MediaUploadEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MediaUpload".
*/
public class MediaUploadDao extends AbstractDao<MediaUploadEntity, Long> {

    public static final String TABLENAME = "MediaUpload";

    /**
     * Properties of entity MediaUploadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the 0-based column position used by cursor reads, and the last is
         * the SQL column name that query builders put into WHERE clauses. Fields are not always
         * stored under a column of their own name: description is in PATH, path in REMOTE_URL,
         * size in STATUS, uploadState in DURATION and resourceId in CALL_ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MediaType = new Property(1, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property Description = new Property(2, String.class, "description", false, "PATH");
        public final static Property Path = new Property(3, String.class, "path", false, "REMOTE_URL");
        public final static Property Created = new Property(4, long.class, "created", false, "CREATED");
        public final static Property Size = new Property(5, int.class, "size", false, "STATUS");
        public final static Property Progress = new Property(6, int.class, "progress", false, "PROGRESS");
        public final static Property UploadState = new Property(7, Integer.class, "uploadState", false, "DURATION");
        public final static Property ResourceId = new Property(8, String.class, "resourceId", false, "CALL_ID");
    };


    public MediaUploadDao(DaoConfig config) {
        super(config);
    }
    
    public MediaUploadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, CREATE TABLE IF NOT EXISTS leaves an existing table and its rows untouched;
        // with false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MediaUpload' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MEDIA_TYPE' INTEGER NOT NULL ," + // 1: mediaType
                "'PATH' TEXT," + // 2: description
                "'REMOTE_URL' TEXT," + // 3: path
                "'CREATED' INTEGER NOT NULL ," + // 4: created
                "'STATUS' INTEGER NOT NULL ," + // 5: size
                "'PROGRESS' INTEGER NOT NULL ," + // 6: progress
                "'DURATION' INTEGER," + // 7: uploadState
                "'CALL_ID' TEXT);"); // 8: resourceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MediaUpload'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MediaUploadEntity entity) {
        // greenDAO reuses its prepared statements, so clearing them first makes every parameter
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, one above the Property index. A null id leaves _id
            // NULL, so SQLite assigns the next AUTOINCREMENT value.
            stmt.bindLong(1, id);
        }
        // mediaType, created, size and progress are primitives and are bound unconditionally,
        // matching their NOT NULL columns.
        stmt.bindLong(2, entity.getMediaType());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getProgress());
 
        Integer uploadState = entity.getUploadState();
        if (uploadState != null) {
            // uploadState is an Integer, so a null stays NULL in the nullable DURATION column
            // instead of being stored as 0.
            stmt.bindLong(8, uploadState);
        }
 
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(9, resourceId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; it is nonzero when
        // several entities are read from one joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MediaUploadEntity readEntity(Cursor cursor, int offset) {
        // Only the nullable columns are checked with isNull. The NOT NULL columns at offsets 1, 4,
        // 5 and 6 are read directly as int or long.
        MediaUploadEntity entity = new MediaUploadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mediaType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.getLong(offset + 4), // created
            cursor.getInt(offset + 5), // size
            cursor.getInt(offset + 6), // progress
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // uploadState
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // resourceId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaUploadEntity entity, int offset) {
        // Overwrites every field of an existing instance from the row, so the same object takes on
        // the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaType(cursor.getInt(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated(cursor.getLong(offset + 4));
        entity.setSize(cursor.getInt(offset + 5));
        entity.setProgress(cursor.getInt(offset + 6));
        entity.setUploadState(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setResourceId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MediaUploadEntity entity, long rowId) {
        // rowId is the value SQLite returned for the insert; setting it on the entity is how a
        // caller that inserted with a null id learns the generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MediaUploadEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this type, with the key from getKey
        // selecting the row.
        return true;
    }
    
}
