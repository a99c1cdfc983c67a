/*
 * Maps ContactEntity objects to the six-column PttCallMember table for greenDAO. Properties,
 * createTable, bindValues and both readEntity methods share one column order, from _id at 0 to
 * TYPE at 5. status is the only primitive field, so TYPE is the only NOT NULL column apart from
 * the key, and the four String fields may be NULL. The key is the auto-increment _id, copied into
 * the entity after insert.
 */
package com.dalvelio.ptt.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalvelio.ptt.db.entity.ContactEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PttCallMember".
*/
public class PttCallMemberDao extends AbstractDao<ContactEntity, Long> {

    public static final String TABLENAME = "PttCallMember";

    /**
     * Properties of entity ContactEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The SQL column is the last argument and can differ from the field name: name is stored
         * in PINYIN_NAME, pinyinName in AVATAR and status in TYPE. Queries built from these
         * Properties use those columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactName = new Property(1, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Name = new Property(3, String.class, "name", false, "PINYIN_NAME");
        public final static Property PinyinName = new Property(4, String.class, "pinyinName", false, "AVATAR");
        public final static Property Status = new Property(5, int.class, "status", false, "TYPE");
    };


    public PttCallMemberDao(DaoConfig config) {
        super(config);
    }
    
    public PttCallMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, an existing PttCallMember table is kept as it is; with false, creating it
        // again makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PttCallMember' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CONTACT_NAME' TEXT," + // 1: contactName
                "'PHONE' TEXT," + // 2: phone
                "'PINYIN_NAME' TEXT," + // 3: name
                "'AVATAR' TEXT," + // 4: pinyinName
                "'TYPE' INTEGER NOT NULL );"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PttCallMember'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContactEntity entity) {
        // Clearing the reused statement makes each String skipped below as null go in as NULL,
        // rather than keeping the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, so Property index 4 (pinyinName) binds at 5. A null id
            // leaves _id NULL for SQLite to assign.
            stmt.bindLong(1, id);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(2, contactName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String pinyinName = entity.getPinyinName();
        if (pinyinName != null) {
            stmt.bindString(5, pinyinName);
        }
        // status is bound last and always, because TYPE is NOT NULL.
        stmt.bindLong(6, entity.getStatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at _id within the cursor row; a null there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+5 in constructor order. With offset 0 that is _id,
        // CONTACT_NAME, PHONE, PINYIN_NAME, AVATAR and TYPE, and only TYPE is read without an
        // isNull check.
        ContactEntity entity = new ContactEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyinName
            cursor.getInt(offset + 5) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactEntity entity, int offset) {
        // Overwrites all six fields of an existing instance, so a held object reflects the stored
        // row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyinName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ContactEntity entity, long rowId) {
        // Stores the generated rowId as the entity's id, so later updates and deletes through this
        // DAO can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactEntity entity) {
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
        // true allows greenDAO to update rows of this table by key.
        return true;
    }
    
}
