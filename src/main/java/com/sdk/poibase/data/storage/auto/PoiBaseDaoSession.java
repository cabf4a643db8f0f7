package com.sdk.poibase.data.storage.auto;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session of the second generation of the POI store: the same tables and DAOs as
 * {@link DaoSession}, whose rows it reads as PoiRecord and PoiRecordEntity.
 */
public class PoiBaseDaoSession extends DaoSession {

    public PoiBaseDaoSession(Database db, IdentityScopeType type,
                             Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db, type, daoConfigMap);
    }
}
