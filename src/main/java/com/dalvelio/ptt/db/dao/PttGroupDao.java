/*
 * Maps GroupEntity objects onto rows of the PttGroup SQLite table for greenDAO's AbstractDao.
 * createTable defines eleven columns, and bindValues fills a prepared insert or update statement
 * from an entity. readKey and both readEntity methods rebuild a key or an entity from a cursor
 * row, reading each field at its Properties ordinal in the cursor; bindValues uses that ordinal
 * plus one as the bind index. No index is created, so two rows may share a GROUP_ID.
 * updateKeyAfterInsert copies SQLite's generated row id back into the entity.
 */
package com.dalvelio.ptt.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalvelio.ptt.db.entity.GroupEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PttGroup".
*/
public class PttGroupDao extends AbstractDao<GroupEntity, Long> {

    public static final String TABLENAME = "PttGroup";

    /**
     * Properties of entity GroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property PinyinName = new Property(3, String.class, "pinyinName", false, "PINYIN_NAME");
        public final static Property GroupType = new Property(4, int.class, "groupType", false, "GROUP_TYPE");
        /**
         * Attached is stored as an integer in the column named TEMPORARY, 1 for true and 0 for
         * false, and queries on this property filter that column.
         */
        public final static Property Attached = new Property(5, boolean.class, "attached", false, "TEMPORARY");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property CreatedBy = new Property(7, String.class, "createdBy", false, "CREATED_BY");
        public final static Property MemberCount = new Property(8, int.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property Notice = new Property(9, String.class, "notice", false, "NOTICE");
        /**
         * UpdatedAt is a primitive long, matching the NOT NULL UPDATED_AT column.
         */
        public final static Property UpdatedAt = new Property(10, long.class, "updatedAt", false, "UPDATED_AT");
    };


    public PttGroupDao(DaoConfig config) {
        super(config);
    }
    
    public PttGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PttGroup' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'GROUP_ID' TEXT," + // 1: groupId
                "'GROUP_NAME' TEXT," + // 2: groupName
                "'PINYIN_NAME' TEXT," + // 3: pinyinName
                "'GROUP_TYPE' INTEGER NOT NULL ," + // 4: groupType
                "'TEMPORARY' INTEGER NOT NULL ," + // 5: attached
                "'AVATAR' TEXT," + // 6: avatar
                "'CREATED_BY' TEXT," + // 7: createdBy
                "'MEMBER_COUNT' INTEGER NOT NULL ," + // 8: memberCount
                "'NOTICE' TEXT," + // 9: notice
                "'UPDATED_AT' INTEGER NOT NULL );"); // 10: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PttGroup'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        // The statement is reused, so clearing it makes every field skipped below as null go in as
        // NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        // An unbound id stays NULL, letting AUTOINCREMENT pick the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String pinyinName = entity.getPinyinName();
        if (pinyinName != null) {
            stmt.bindString(4, pinyinName);
        }
        // groupType, attached, memberCount and updatedAt are bound unconditionally, one for each
        // NOT NULL column.
        stmt.bindLong(5, entity.getGroupType());
        // SQLite has no boolean type, so attached is written as 1 or 0 into the TEMPORARY column;
        // readEntity turns any nonzero value back into true.
        stmt.bindLong(6, entity.isAttached() ? 1l: 0l);
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(8, createdBy);
        }
        stmt.bindLong(9, entity.getMemberCount());
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(10, notice);
        }
        stmt.bindLong(11, entity.getUpdatedAt());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the given offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        // The offset lets these eleven columns start anywhere in a wider cursor; for example, with
        // offset 2, groupName is read from column 4. Only the NOT NULL columns skip the isNull
        // check.
        GroupEntity entity = new GroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pinyinName
            cursor.getInt(offset + 4), // groupType
            cursor.getShort(offset + 5) != 0, // attached
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createdBy
            cursor.getInt(offset + 8), // memberCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // notice
            cursor.getLong(offset + 10) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        // Refreshes an existing instance in place, field for field, in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyinName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupType(cursor.getInt(offset + 4));
        // Example: a stored 1 reads back as true and a stored 0 as false, the same test the
        // constructing readEntity uses.
        entity.setAttached(cursor.getShort(offset + 5) != 0);
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMemberCount(cursor.getInt(offset + 8));
        entity.setNotice(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdatedAt(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // Copies the new row id into the entity so that later updates and deletes can find its row
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupEntity entity) {
        // Returns null for a null entity instead of throwing.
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
