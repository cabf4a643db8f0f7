/*
 * Builds a greenDAO session over one database for two record entity types, each with its own DAO.
 * The constructor copies each DAO's config, gives each copy an identity scope of the requested
 * type, builds the DAOs from those copies and registers them by entity class. clear() empties both
 * scopes, and the getters return the DAOs built once here.
 */
package com.sdk.poibase.data.storage.auto;

import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRec;
import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRecNew;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig poiBaseLibDataBaseEntityForRecDaoConfig;
    private final DaoConfig poiBaseLibDataBaseEntityForRecNewDaoConfig;

    private final PoiBaseLibDataBaseEntityForRecDao poiBaseLibDataBaseEntityForRecDao;
    private final PoiBaseLibDataBaseEntityForRecNewDao poiBaseLibDataBaseEntityForRecNewDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; if the map lacks this DAO class, get returns null and the clone call throws.
        poiBaseLibDataBaseEntityForRecDaoConfig = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecDao.class).clone();
        poiBaseLibDataBaseEntityForRecDaoConfig.initIdentityScope(type);

        poiBaseLibDataBaseEntityForRecNewDaoConfig = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecNewDao.class).clone();
        poiBaseLibDataBaseEntityForRecNewDaoConfig.initIdentityScope(type);

        poiBaseLibDataBaseEntityForRecDao = new PoiBaseLibDataBaseEntityForRecDao(poiBaseLibDataBaseEntityForRecDaoConfig, this);
        poiBaseLibDataBaseEntityForRecNewDao = new PoiBaseLibDataBaseEntityForRecNewDao(poiBaseLibDataBaseEntityForRecNewDaoConfig, this);

        // Registration ties each entity class to its DAO, which the inherited generic insert, load
        // and delete calls need to find the right DAO.
        registerDao(PoiBaseLibDataBaseEntityForRec.class, poiBaseLibDataBaseEntityForRecDao);
        registerDao(PoiBaseLibDataBaseEntityForRecNew.class, poiBaseLibDataBaseEntityForRecNewDao);
    }
    
    /**
     * Drops the cached entity instances in both scopes so later loads read from the database
     * again; stored rows are not changed.
     */
    public void clear() {
        poiBaseLibDataBaseEntityForRecDaoConfig.clearIdentityScope();
        poiBaseLibDataBaseEntityForRecNewDaoConfig.clearIdentityScope();
    }

    public PoiBaseLibDataBaseEntityForRecDao getPoiBaseLibDataBaseEntityForRecDao() {
        return poiBaseLibDataBaseEntityForRecDao;
    }

    public PoiBaseLibDataBaseEntityForRecNewDao getPoiBaseLibDataBaseEntityForRecNewDao() {
        return poiBaseLibDataBaseEntityForRecNewDao;
    }

}
