/*
 * Builds one DAO per table for a single SQLiteDatabase and keeps them together for the caller. The
 * constructor takes each DAO's DaoConfig from the supplied map, clones it and gives the clone an
 * identity scope of the requested type. It then builds the DAO on that clone with this session and
 * registers the DAO under an entity class, so AbstractDaoSession's generic methods can route by
 * class. clear() empties the per-config identity scopes. The getters return the DAO instances
 * built once in the constructor.
 */
package com.dalvelio.ptt.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.ConfigEntity;
import com.dalvelio.ptt.db.entity.ContactEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.GpsEntity;
import com.dalvelio.ptt.db.entity.GroupEntity;
import com.dalvelio.ptt.db.entity.GroupMemberEntity;
import com.dalvelio.ptt.db.entity.MediaUploadEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/** 
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO has its own config, and each config holds the identity scope that clear() empties.
     */
    private final DaoConfig configDaoConfig;
    private final DaoConfig pttContactDaoConfig;
    private final DaoConfig pttDepartDaoConfig;
    private final DaoConfig pttGroupDaoConfig;
    private final DaoConfig pttGroupMemberDaoConfig;
    private final DaoConfig pttMessageDaoConfig;
    private final DaoConfig gpsDaoConfig;
    private final DaoConfig mediaUploadDaoConfig;
    private final DaoConfig pttCallDaoConfig;
    private final DaoConfig pttCallMemberDaoConfig;

    private final ConfigDao configDao;
    private final PttContactDao pttContactDao;
    private final PttDepartDao pttDepartDao;
    private final PttGroupDao pttGroupDao;
    private final PttGroupMemberDao pttGroupMemberDao;
    private final PttMessageDao pttMessageDao;
    private final GpsDao gpsDao;
    private final MediaUploadDao mediaUploadDao;
    private final PttCallDao pttCallDao;
    private final PttCallMemberDao pttCallMemberDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // AbstractDaoSession keeps this database for the session's generic operations.
        super(db);

        // The map must contain an entry for every DAO class read here; a missing one returns null
        // and the clone call throws. Cloning keeps this session's identity scope out of the shared
        // map, so separate sessions do not share cached entities.
        configDaoConfig = daoConfigMap.get(ConfigDao.class).clone();
        // type decides what identity scope, if any, the config gets. With
        // IdentityScopeType.Session, loading the same key twice returns the same object while the
        // scope lives.
        configDaoConfig.initIdentityScope(type);

        pttContactDaoConfig = daoConfigMap.get(PttContactDao.class).clone();
        pttContactDaoConfig.initIdentityScope(type);

        pttDepartDaoConfig = daoConfigMap.get(PttDepartDao.class).clone();
        pttDepartDaoConfig.initIdentityScope(type);

        pttGroupDaoConfig = daoConfigMap.get(PttGroupDao.class).clone();
        pttGroupDaoConfig.initIdentityScope(type);

        pttGroupMemberDaoConfig = daoConfigMap.get(PttGroupMemberDao.class).clone();
        pttGroupMemberDaoConfig.initIdentityScope(type);

        pttMessageDaoConfig = daoConfigMap.get(PttMessageDao.class).clone();
        pttMessageDaoConfig.initIdentityScope(type);

        gpsDaoConfig = daoConfigMap.get(GpsDao.class).clone();
        gpsDaoConfig.initIdentityScope(type);

        mediaUploadDaoConfig = daoConfigMap.get(MediaUploadDao.class).clone();
        mediaUploadDaoConfig.initIdentityScope(type);

        pttCallDaoConfig = daoConfigMap.get(PttCallDao.class).clone();
        pttCallDaoConfig.initIdentityScope(type);

        pttCallMemberDaoConfig = daoConfigMap.get(PttCallMemberDao.class).clone();
        pttCallMemberDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope. Each receives this session.
        configDao = new ConfigDao(configDaoConfig, this);
        pttContactDao = new PttContactDao(pttContactDaoConfig, this);
        pttDepartDao = new PttDepartDao(pttDepartDaoConfig, this);
        pttGroupDao = new PttGroupDao(pttGroupDaoConfig, this);
        pttGroupMemberDao = new PttGroupMemberDao(pttGroupMemberDaoConfig, this);
        pttMessageDao = new PttMessageDao(pttMessageDaoConfig, this);
        gpsDao = new GpsDao(gpsDaoConfig, this);
        mediaUploadDao = new MediaUploadDao(mediaUploadDaoConfig, this);
        pttCallDao = new PttCallDao(pttCallDaoConfig, this);
        pttCallMemberDao = new PttCallMemberDao(pttCallMemberDaoConfig, this);

        // registerDao links an entity class to a DAO, so AbstractDaoSession calls such as insert
        // or delete with an entity are sent to the DAO registered for that entity's class.
        registerDao(ConfigEntity.class, configDao);
        registerDao(DepartEntity.class, pttContactDao);
        registerDao(RecordEntity.class, pttDepartDao);
        registerDao(GroupEntity.class, pttGroupDao);
        registerDao(GroupMemberEntity.class, pttGroupMemberDao);
        registerDao(MessageEntity.class, pttMessageDao);
        registerDao(GpsEntity.class, gpsDao);
        registerDao(MediaUploadEntity.class, mediaUploadDao);
        registerDao(CallEntity.class, pttCallDao);
        registerDao(ContactEntity.class, pttCallMemberDao);
    }
    
    /**
     * Empties each cached identity scope, so later loads build new objects from the database.
     * Entity objects that callers already hold are left as they are.
     */
    public void clear() {
        configDaoConfig.getIdentityScope().clear();
        pttContactDaoConfig.getIdentityScope().clear();
        pttDepartDaoConfig.getIdentityScope().clear();
        pttGroupDaoConfig.getIdentityScope().clear();
        pttGroupMemberDaoConfig.getIdentityScope().clear();
        pttMessageDaoConfig.getIdentityScope().clear();
        gpsDaoConfig.getIdentityScope().clear();
        mediaUploadDaoConfig.getIdentityScope().clear();
        pttCallDaoConfig.getIdentityScope().clear();
        pttCallMemberDaoConfig.getIdentityScope().clear();
    }

    /**
     * Every getter returns the single DAO built in the constructor, not a new one per call.
     */
    public ConfigDao getConfigDao() {
        return configDao;
    }

    public GpsDao getGpsDao() {
        return gpsDao;
    }

    public MediaUploadDao getMediaUploadDao() {
        return mediaUploadDao;
    }

    public PttCallDao getPttCallDao() {
        return pttCallDao;
    }

    public PttCallMemberDao getPttCallMemberDao() {
        return pttCallMemberDao;
    }

    public PttContactDao getPttContactDao() {
        return pttContactDao;
    }

    public PttDepartDao getPttDepartDao() {
        return pttDepartDao;
    }

    public PttGroupDao getPttGroupDao() {
        return pttGroupDao;
    }

    public PttGroupMemberDao getPttGroupMemberDao() {
        return pttGroupMemberDao;
    }

    public PttMessageDao getPttMessageDao() {
        return pttMessageDao;
    }

}
