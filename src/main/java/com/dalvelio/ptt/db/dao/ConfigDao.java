/*
 * Maps ConfigEntity objects to rows of the SQLite table Config through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues copies an entity into a prepared
 * statement using 1-based parameter indexes, while readKey and both readEntity methods read rows
 * back using 0-based cursor columns counted from an offset. All of these must follow the column
 * order fixed by Properties and the CREATE TABLE text. A unique index on service name plus config
 * name allows at most one row for each such pair.
 */
package com.dalvelio.ptt.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalvelio.ptt.db.entity.ConfigEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Config".
*/
public class ConfigDao extends AbstractDao<ConfigEntity, Long> {

    /**
     * Must match the quoted table name used in createTable, dropTable and the index definition.
     */
    public static final String TABLENAME = "Config";

    /**
     * Properties of entity ConfigEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position; it has to agree with the CREATE TABLE order
         * and the cursor offsets in readEntity. The true flag marks Id as the primary key stored
         * in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServiceName = new Property(1, String.class, "serviceName", false, "SERVICE_NAME");
        public final static Property ConfigName = new Property(2, String.class, "configName", false, "CONFIG_NAME");
        public final static Property ConfigValue = new Property(3, String.class, "configValue", false, "CONFIG_VALUE");
    };


    public ConfigDao(DaoConfig config) {
        super(config);
    }
    
    public ConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is used for both the table and the index, so a repeat call with
        // ifNotExists true succeeds when both already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'Config' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SERVICE_NAME' TEXT NOT NULL ," + // 1: serviceName
                "'CONFIG_NAME' TEXT NOT NULL ," + // 2: configName
                "'CONFIG_VALUE' TEXT);"); // 3: configValue
        // Inserting a second row with an existing SERVICE_NAME and CONFIG_NAME pair fails with a
        // constraint violation instead of adding a duplicate.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Config_SERVICE_NAME_CONFIG_NAME ON Config" +
                " (SERVICE_NAME,CONFIG_NAME);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Config'";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ConfigEntity entity) {
    	// The statement is reused across entities. Without clearing, a null id or value, which is
    	// skipped below, would keep the previous entity's binding instead of NULL.
    	stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so AUTOINCREMENT picks a new key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects null, so serviceName and configName must be set; this
        // matches their NOT NULL columns.
        stmt.bindString(2, entity.getServiceName());
        stmt.bindString(3, entity.getConfigName());
 
        String configValue = entity.getValue();
        if (configValue != null) {
            stmt.bindString(4, configValue);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same code works when they
        // follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConfigEntity readEntity(Cursor cursor, int offset) {
        ConfigEntity entity = new ConfigEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // serviceName
            cursor.getString(offset + 2), // configName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // configValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfigEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same null handling as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServiceName(cursor.getString(offset + 1));
        entity.setConfigName(cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ConfigEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the _id value, so writing it back
        // gives a newly inserted entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConfigEntity entity) {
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
        // Tells AbstractDao that entities of this type may be changed in place, which readEntity
        // with an existing entity does.
        return true;
    }
    
}
