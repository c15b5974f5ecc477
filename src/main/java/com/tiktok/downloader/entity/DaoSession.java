package com.tiktok.downloader.entity;

import java.util.Map;

import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.h.a_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends c_2 {

    private final a_2 downloadInfoDaoConfig;
    private final a_2 authorInfoDaoConfig;

    private final DownloadInfoDao downloadInfoDao;
    private final AuthorInfoDao authorInfoDao;

    public DaoSession(org.greenrobot.greendao.g.a_2 db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // Each session works on its own clone, leaving the config in daoConfigMap for other
        // sessions. A DAO class not registered in DaoMaster makes get return null, and clone then
        // throws NullPointerException.
        downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDaoConfig.a(type);

        authorInfoDaoConfig = daoConfigMap.get(AuthorInfoDao.class).clone();
        authorInfoDaoConfig.a(type);

        downloadInfoDao = new DownloadInfoDao(downloadInfoDaoConfig, this);
        authorInfoDao = new AuthorInfoDao(authorInfoDaoConfig, this);

        // Registering by entity class lets generic session calls find the DAO for an entity.
        registerDao(DownloadInfo.class, downloadInfoDao);
        registerDao(AuthorInfo.class, authorInfoDao);
    }

    public void clear() {
        downloadInfoDaoConfig.a();
        authorInfoDaoConfig.a();
    }

    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }

    public AuthorInfoDao getAuthorInfoDao() {
        return authorInfoDao;
    }

}
