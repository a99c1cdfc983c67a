/*
 * Maps GroupMemberEntity objects onto rows of the PttGroupMember SQLite table for greenDAO's
 * AbstractDao. Every column apart from _id is nullable text. As a result, bindValues binds each
 * string only when it is non-null, and the readEntity methods check isNull before each read. A
 * field's Properties ordinal is its cursor offset, and that ordinal plus one is its bind index.
 * The table has no index, so nothing stops the same GROUP_ID and MEMBER_ID pair from being stored
 * twice.
 */
package com.dalvelio.ptt.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalvelio.ptt.db.entity.GroupMemberEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PttGroupMember".
*/
public class PttGroupMemberDao extends AbstractDao<GroupMemberEntity, Long> {

    public static final String TABLENAME = "PttGroupMember";

    /**
     * Properties of entity GroupMemberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the key column _id; the four strings follow at positions 1 through 4,
         * the order in which createTable declares them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property MemberId = new Property(2, String.class, "memberId", false, "MEMBER_ID");
        public final static Property MemberName = new Property(3, String.class, "memberName", false, "MEMBER_NAME");
        public final static Property PinyinName = new Property(4, String.class, "pinyinName", false, "PINYIN_NAME");
    };


    public PttGroupMemberDao(DaoConfig config) {
        super(config);
    }
    
    public PttGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PttGroupMember' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'GROUP_ID' TEXT," + // 1: groupId
                "'MEMBER_ID' TEXT," + // 2: memberId
                "'MEMBER_NAME' TEXT," + // 3: memberName
                "'PINYIN_NAME' TEXT);"); // 4: pinyinName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PttGroupMember'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupMemberEntity entity) {
        // Clearing first means a string skipped below as null is written as NULL, rather than
        // keeping a value bound for an earlier entity on this reused statement.
        stmt.clearBindings();
 
        // A null id leaves _id NULL, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(3, memberId);
        }
 
        String memberName = entity.getMemberName();
        if (memberName != null) {
            stmt.bindString(4, memberName);
        }
 
        String pinyinName = entity.getPinyinName();
        if (pinyinName != null) {
            stmt.bindString(5, pinyinName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the _id column at the offset, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupMemberEntity readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, column 2 fills memberId, and a NULL there yields a null memberId
        // rather than an empty string.
        GroupMemberEntity entity = new GroupMemberEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memberId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // memberName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // pinyinName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupMemberEntity entity, int offset) {
        // Fills an existing instance in the same column order as the constructor call above; a
        // column change must be made in both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemberName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyinName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupMemberEntity entity, long rowId) {
        // Copies the generated row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupMemberEntity entity) {
        // A null entity has no key, so null is returned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
