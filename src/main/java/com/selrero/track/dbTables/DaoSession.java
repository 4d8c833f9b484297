/* One unit of work on the track database: holds a DAO per table (greenDAO). */
package com.selrero.track.dbTables;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final AnyTrackCacheModelDao anyTrackCacheModelDao;
    private final AnyTrackUploadNewModelDao anyTrackUploadNewModelDao;
    private final UserActiveLogModelDao userActiveLogModelDao;
    private final UserLoginLogModelDao userLoginLogModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        anyTrackCacheModelDao = new AnyTrackCacheModelDao(config(daoConfigMap, AnyTrackCacheModelDao.class, type), this);
        anyTrackUploadNewModelDao = new AnyTrackUploadNewModelDao(config(daoConfigMap, AnyTrackUploadNewModelDao.class, type), this);
        userActiveLogModelDao = new UserActiveLogModelDao(config(daoConfigMap, UserActiveLogModelDao.class, type), this);
        userLoginLogModelDao = new UserLoginLogModelDao(config(daoConfigMap, UserLoginLogModelDao.class, type), this);
        registerDao(AnyTrackCacheModel.class, anyTrackCacheModelDao);
        registerDao(AnyTrackUploadNewModel.class, anyTrackUploadNewModelDao);
        registerDao(UserActiveLogModel.class, userActiveLogModelDao);
        registerDao(UserLoginLogModel.class, userLoginLogModelDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<? extends AbstractDao<?, ?>> dao, IdentityScopeType type) {
        DaoConfig c = map.get(dao).clone();
        c.initIdentityScope(type);
        return c;
    }

    public AnyTrackCacheModelDao getAnyTrackCacheModelDao() { return anyTrackCacheModelDao; }

    public AnyTrackUploadNewModelDao getAnyTrackUploadNewModelDao() { return anyTrackUploadNewModelDao; }

    public UserActiveLogModelDao getUserActiveLogModelDao() { return userActiveLogModelDao; }

    public UserLoginLogModelDao getUserLoginLogModelDao() { return userLoginLogModelDao; }
}
