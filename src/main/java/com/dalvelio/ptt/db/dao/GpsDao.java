/*
 * Maps GpsEntity position records to rows of the SQLite table GpsInfo through greenDAO's
 * AbstractDao. Latitude, longitude, speed, direction and height are stored as text; time is stored
 * as a long; satellite, isUpload and platform are stored as ints. bindValues writes an entity into
 * a statement using parameter indexes one higher than the Properties positions. readKey and the
 * two readEntity methods read the same columns back from a cursor offset. The column order in
 * Properties, createTable, bindValues and readEntity has to stay in step across all four.
 */
package com.dalvelio.ptt.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalvelio.ptt.db.entity.GpsEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GpsInfo".
*/
public class GpsDao extends AbstractDao<GpsEntity, Long> {

    /**
     * Used as the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "GpsInfo";

    /**
     * Properties of entity GpsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The position argument is the 0-based column index used by the cursor reads; the true
         * flag marks the primary key in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, String.class, "longitude", false, "LONGITUDE");
        public final static Property Speed = new Property(3, String.class, "speed", false, "SPEED");
        /**
         * The direction field is stored in the column named DIRECTORY, so queries through
         * Properties.Direction use that column; renaming it requires a schema change.
         */
        public final static Property Direction = new Property(4, String.class, "direction", false, "DIRECTORY");
        public final static Property Height = new Property(5, String.class, "height", false, "HEIGHT");
        /**
         * Primitive long and int properties correspond to NOT NULL columns and are read without
         * null checks below.
         */
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        public final static Property Satellite = new Property(7, int.class, "satellite", false, "SATELLITE");
        public final static Property IsUpload = new Property(8, int.class, "isUpload", false, "IS_UPLOAD");
        public final static Property Platform = new Property(9, int.class, "platform", false, "PLATFORM");
    };


    public GpsDao(DaoConfig config) {
        super(config);
    }
    
    public GpsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id, speed, direction and height can be NULL; every other column must get a value on
        // insert. Unlike Config, this table has no unique index, so repeated identical records are
        // all kept.
        db.execSQL("CREATE TABLE " + constraint + "'GpsInfo' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'LATITUDE' TEXT NOT NULL ," + // 1: latitude
                "'LONGITUDE' TEXT NOT NULL ," + // 2: longitude
                "'SPEED' TEXT," + // 3: speed
                "'DIRECTORY' TEXT," + // 4: direction
                "'HEIGHT' TEXT," + // 5: height
                "'TIME' INTEGER NOT NULL ," + // 6: time
                "'SATELLITE' INTEGER NOT NULL ," + // 7: satellite
                "'IS_UPLOAD' INTEGER NOT NULL ," + // 8: isUpload
                "'PLATFORM' INTEGER NOT NULL );"); // 9: platform
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GpsInfo'";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GpsEntity entity) {
    	// The statement is reused, so clearing stops a skipped null field from keeping the
    	// previous entity's value.
    	stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter 2 holds column 1, which is the shift used throughout this method. Android's
        // bindString rejects null, so latitude and longitude must be set before an insert or
        // update.
        stmt.bindString(2, entity.getLatitude());
        stmt.bindString(3, entity.getLongitude());
 
        // The nullable text fields are bound only when present; after clearBindings the others
        // stay NULL.
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(4, speed);
        }
 
        String direction = entity.getDirection();
        if (direction != null) {
            stmt.bindString(5, direction);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(6, height);
        }
        // The int getters are widened to long by bindLong, and SQLite stores them as INTEGER
        // either way.
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getSatellite());
        stmt.bindLong(9, entity.getIsUpload());
        stmt.bindLong(10, entity.getPlatform());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null only for a row with a NULL _id, which the primary-key column does not hold
        // once a row is stored.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GpsEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow column order. Only speed, direction and height are checked for
        // NULL, since they are the only nullable columns besides the id.
        GpsEntity entity = new GpsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // latitude
            cursor.getString(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // speed
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // direction
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // height
            cursor.getLong(offset + 6), // time
            cursor.getInt(offset + 7), // satellite
            cursor.getInt(offset + 8), // isUpload
            cursor.getInt(offset + 9) // platform
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GpsEntity entity, int offset) {
        // Refreshes an existing instance field by field, with the same null checks as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.getString(offset + 1));
        entity.setLongitude(cursor.getString(offset + 2));
        entity.setSpeed(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDirection(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setSatellite(cursor.getInt(offset + 7));
        entity.setIsUpload(cursor.getInt(offset + 8));
        entity.setPlatform(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GpsEntity entity, long rowId) {
        // The SQLite row id equals _id for an INTEGER PRIMARY KEY column, so a newly inserted
        // entity gets its key here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GpsEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao update entities in place, as readEntity with an existing entity does.
        return true;
    }
    
}
