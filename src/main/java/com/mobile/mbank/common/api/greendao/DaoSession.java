package com.mobile.mbank.common.api.greendao;

import com.mobile.mbank.common.api.gdbean.AppData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig appDataDaoConfig;
    private final AppDataDao appDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        appDataDaoConfig = daoConfigMap.get(AppDataDao.class).clone();
        appDataDaoConfig.initIdentityScope(type);
        appDataDao = new AppDataDao(appDataDaoConfig, this);
        registerDao(AppData.class, appDataDao);
    }

    public AppDataDao getAppDataDao() {
        return appDataDao;
    }
}
