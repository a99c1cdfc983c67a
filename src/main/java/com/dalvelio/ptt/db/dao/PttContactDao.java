/*
 * Maps DepartEntity objects to the twelve-column PttContact table for greenDAO. Properties sets
 * each field's position and SQL column, and createTable holds the DDL that DaoMaster runs.
 * bindValues writes an entity into statement parameters 1 to 12, and the two readEntity methods
 * rebuild or refill an entity from a cursor row. All of these follow the same order, so a change
 * to one column has to be made in each. The key is the auto-increment _id, set on the entity after
 * insert.
 */
package com.dalvelio.ptt.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalvelio.ptt.db.entity.DepartEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PttContact".
*/
public class PttContactDao extends AbstractDao<DepartEntity, Long> {

    public static final String TABLENAME = "PttContact";

    /**
     * Properties of entity DepartEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The last argument is the SQL column used by queries built from the Property, and several
         * differ from the field: state is in DEPART_ID, sex in STATUS, email in MANAGER_NAME,
         * departId in PRIORITY and voipId in UPDATED_AT. For example, a condition on
         * Properties.DepartId filters the PRIORITY column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ContactName = new Property(2, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property PinyinName = new Property(3, String.class, "pinyinName", false, "PINYIN_NAME");
        public final static Property State = new Property(4, int.class, "state", false, "DEPART_ID");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property ShortName = new Property(6, String.class, "shortName", false, "SHORT_NAME");
        public final static Property Sex = new Property(7, int.class, "sex", false, "STATUS");
        public final static Property Email = new Property(8, String.class, "email", false, "MANAGER_NAME");
        public final static Property DepartId = new Property(9, int.class, "departId", false, "PRIORITY");
        public final static Property Remark = new Property(10, String.class, "remark", false, "REMARK");
        public final static Property VoipId = new Property(11, String.class, "voipId", false, "UPDATED_AT");
    };


    public PttContactDao(DaoConfig config) {
        super(config);
    }
    
    public PttContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, an existing PttContact table and its rows are left in place; with false, an
        // existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three int fields become NOT NULL INTEGER columns, and the String fields and the Long
        // id allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PttContact' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'CONTACT_NAME' TEXT," + // 2: contactName
                "'PINYIN_NAME' TEXT," + // 3: pinyinName
                "'DEPART_ID' INTEGER NOT NULL ," + // 4: state
                "'PHONE' TEXT," + // 5: phone
                "'SHORT_NAME' TEXT," + // 6: shortName
                "'STATUS' INTEGER NOT NULL ," + // 7: sex
                "'MANAGER_NAME' TEXT," + // 8: email
                "'PRIORITY' INTEGER NOT NULL ," + // 9: departId
                "'REMARK' TEXT," + // 10: remark
                "'UPDATED_AT' TEXT);"); // 11: voipId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PttContact'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DepartEntity entity) {
        // The statement is reused across entities, so clearing it makes each null String skipped
        // below go in as NULL instead of an earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, one above the Property index. For example, email at index 8
            // binds at 9. A null id leaves _id NULL, so SQLite assigns a new AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(3, contactName);
        }
 
        String pinyinName = entity.getPinyinName();
        if (pinyinName != null) {
            stmt.bindString(4, pinyinName);
        }
        // state, sex and departId are ints bound without null checks, matching their NOT NULL
        // columns DEPART_ID, STATUS and PRIORITY.
        stmt.bindLong(5, entity.getState());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(7, shortName);
        }
        stmt.bindLong(8, entity.getSex());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
        stmt.bindLong(10, entity.getDepartId());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
 
        String voipId = entity.getVoipId();
        if (voipId != null) {
            // voipId is the twelfth and last parameter; when it is null, UPDATED_AT stays NULL.
            stmt.bindString(12, voipId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where _id sits in the cursor row, and it is nonzero when this entity is read
        // from part of a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DepartEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow the DepartEntity constructor order, offset+0 to offset+11. The int
        // columns at offsets 4, 7 and 9 are read directly, and every other column goes through
        // isNull, so a NULL string arrives as null rather than an empty value.
        DepartEntity entity = new DepartEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pinyinName
            cursor.getInt(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shortName
            cursor.getInt(offset + 7), // sex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.getInt(offset + 9), // departId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remark
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // voipId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DepartEntity entity, int offset) {
        // Refills an existing instance from the same offsets, so an object already held keeps its
        // identity while taking the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyinName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShortName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSex(cursor.getInt(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDepartId(cursor.getInt(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVoipId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DepartEntity entity, long rowId) {
        // rowId is the key SQLite assigned; writing it back is how an entity inserted with a null
        // id gets its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DepartEntity entity) {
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
        // true lets greenDAO update PttContact rows, matching them by the key from getKey.
        return true;
    }
    
}
