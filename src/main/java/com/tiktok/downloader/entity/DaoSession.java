/*
 * Groups the DAOs for both entities over one database connection, each DAO with its own cloned
 * config and identity scope.
 */
package com.tiktok.downloader.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadInfoDaoConfig;
    private final DaoConfig authorInfoDaoConfig;

    private final DownloadInfoDao downloadInfoDao;
    private final AuthorInfoDao authorInfoDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session a private identity scope, so entities cached here are not
        // shared with other sessions made from the same DaoMaster.
        downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDaoConfig.initIdentityScope(type);

        authorInfoDaoConfig = daoConfigMap.get(AuthorInfoDao.class).clone();
        authorInfoDaoConfig.initIdentityScope(type);

        downloadInfoDao = new DownloadInfoDao(downloadInfoDaoConfig, this);
        authorInfoDao = new AuthorInfoDao(authorInfoDaoConfig, this);

        // Registering by entity class lets the generic session methods route each entity to its
        // DAO.
        registerDao(DownloadInfo.class, downloadInfoDao);
        registerDao(AuthorInfo.class, authorInfoDao);
    }

    /**
     * Drops the cached entities for both DAOs so that later loads read fresh rows from the
     * database.
     */
    public void clear() {
        downloadInfoDaoConfig.clearIdentityScope();
        authorInfoDaoConfig.clearIdentityScope();
    }

    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }

    public AuthorInfoDao getAuthorInfoDao() {
        return authorInfoDao;
    }

}
