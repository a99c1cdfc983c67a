/*
 * Maps RecordEntity objects onto rows of the PttDepart SQLite table through greenDAO's
 * AbstractDao, which calls these overrides when it inserts, updates, loads or refreshes entities.
 * createTable and dropTable manage the schema. bindValues writes an entity into a prepared
 * statement, and readKey and both readEntity methods rebuild a key or an entity from a cursor row.
 * Each field keeps one position in all of these methods: its Properties ordinal is its cursor
 * offset, and that ordinal plus one is its bind index.
 */
package com.dalvelio.ptt.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalvelio.ptt.db.entity.RecordEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PttDepart".
*/
public class PttDepartDao extends AbstractDao<RecordEntity, Long> {

    public static final String TABLENAME = "PttDepart";

    /**
     * Properties of entity RecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position used by the cursor reads and, plus one, by the
         * bind indexes; true marks the primary key, and the last argument is the SQL column name
         * that queries built from this property use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DepartId = new Property(1, int.class, "departId", false, "DEPART_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PinyinName = new Property(3, String.class, "pinyinName", false, "PINYIN_NAME");
        public final static Property Priority = new Property(4, int.class, "priority", false, "PRIORITY");
        /**
         * Queries on ParentId filter the column named RANK, which is also where createTable and
         * bindValues place parentId; Integer rather than int lets the field be null.
         */
        public final static Property ParentId = new Property(5, Integer.class, "parentId", false, "RANK");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
    };


    public PttDepartDao(DaoConfig config) {
        super(config);
    }
    
    public PttDepartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PttDepart' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DEPART_ID' INTEGER NOT NULL ," + // 1: departId
                "'NAME' TEXT," + // 2: name
                "'PINYIN_NAME' TEXT," + // 3: pinyinName
                "'PRIORITY' INTEGER NOT NULL ," + // 4: priority
                "'RANK' INTEGER," + // 5: parentId
                "'STATUS' INTEGER);"); // 6: status
        // Sync hands over a changed department as a new entity without an id; the unique index
        // makes insertOrReplace replace the stored row of that department instead of adding one.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PttDepart_DEPART_ID ON PttDepart" +
                " (DEPART_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PttDepart'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecordEntity entity) {
        // The statement is reused across entities; without clearing, a null field skipped below
        // would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite's AUTOINCREMENT assigns the next row id,
        // which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // departId and priority are bound unconditionally because their columns are NOT NULL.
        stmt.bindLong(2, entity.getDepartId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String pinyinName = entity.getPinyinName();
        if (pinyinName != null) {
            stmt.bindString(4, pinyinName);
        }
        stmt.bindLong(5, entity.getPriority());
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(6, parentId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, returning null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecordEntity readEntity(Cursor cursor, int offset) {
        // Columns declared NOT NULL are read with getInt directly, while nullable ones are checked
        // with isNull first so that a NULL becomes a Java null. Example: if a joined query places
        // another entity's three columns first, offset 3 makes departId come from cursor column 4.
        RecordEntity entity = new RecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // departId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pinyinName
            cursor.getInt(offset + 4), // priority
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // parentId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordEntity entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructing
        // readEntity above; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyinName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPriority(cursor.getInt(offset + 4));
        entity.setParentId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RecordEntity entity, long rowId) {
        // Example: the first insert into an empty table yields row id 1, which becomes the
        // entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecordEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true declares RecordEntity's fields settable, matching the setters that the
        // in-place readEntity and updateKeyAfterInsert call.
        return true;
    }
    
}
