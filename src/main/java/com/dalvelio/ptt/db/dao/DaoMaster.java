/*
 * Ties together ten table DAOs under schema version 1. The static createAllTables and
 * dropAllTables run each DAO's own DDL, and the open helpers call them when Android's
 * SQLiteOpenHelper creates or upgrades the database file. The constructor registers every DAO
 * class, so that newSession can hand their configs to a DaoSession. Callers open a database
 * through an OpenHelper, wrap it in a DaoMaster, and then call newSession to get DAO access.
 */
package com.dalvelio.ptt.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file, and a
     * higher value here triggers onUpgrade on the next open. It has to rise whenever a DAO's
     * createTable changes, or existing files keep the old table layout.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE TABLE throws an SQLiteException if its table already
        // exists. This method opens no transaction of its own, so a failure partway through leaves
        // the earlier tables in place.
        ConfigDao.createTable(db, ifNotExists);
        PttContactDao.createTable(db, ifNotExists);
        PttDepartDao.createTable(db, ifNotExists);
        PttGroupDao.createTable(db, ifNotExists);
        PttGroupMemberDao.createTable(db, ifNotExists);
        PttMessageDao.createTable(db, ifNotExists);
        GpsDao.createTable(db, ifNotExists);
        MediaUploadDao.createTable(db, ifNotExists);
        PttCallDao.createTable(db, ifNotExists);
        PttCallMemberDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ConfigDao.dropTable(db, ifExists);
        PttContactDao.dropTable(db, ifExists);
        PttDepartDao.dropTable(db, ifExists);
        PttGroupDao.dropTable(db, ifExists);
        PttGroupMemberDao.dropTable(db, ifExists);
        PttMessageDao.dropTable(db, ifExists);
        GpsDao.dropTable(db, ifExists);
        MediaUploadDao.dropTable(db, ifExists);
        PttCallDao.dropTable(db, ifExists);
        PttCallMemberDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because onUpgrade is left to subclasses, which decide how data moves from one
     * schema version to the next.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // SQLiteOpenHelper calls onCreate only for a database with no stored version, so false
            // is passed: a table that is already there is treated as an error rather than silently
            // kept.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps a table that is absent from the old schema from aborting the
            // upgrade, and onCreate then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that class in daoConfigMap, and newSession
        // passes that map to DaoSession.
        registerDaoClass(ConfigDao.class);
        registerDaoClass(PttContactDao.class);
        registerDaoClass(PttDepartDao.class);
        registerDaoClass(PttGroupDao.class);
        registerDaoClass(PttGroupMemberDao.class);
        registerDaoClass(PttMessageDao.class);
        registerDaoClass(GpsDao.class);
        registerDaoClass(MediaUploadDao.class);
        registerDaoClass(PttCallDao.class);
        registerDaoClass(PttCallMemberDao.class);
    }
    
    public DaoSession newSession() {
        // With the Session scope, entities loaded through one session are cached by key within
        // that session.
        return newSession(IdentityScopeType.Session);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
