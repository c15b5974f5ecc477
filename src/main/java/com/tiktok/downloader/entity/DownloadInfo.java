/*
 * Describes one downloaded media item: its source and cover URLs, completion time, duration, save
 * path and file name, plus a uid that links it to an AuthorInfo row. getAuthorInfo resolves that
 * link lazily through the attached DaoSession and caches the result until uid changes, while
 * setAuthorInfo keeps the cached author and uid in step. An entity must first be attached by
 * __setDaoSession before getAuthorInfo, delete, refresh or update can reach the database; on a
 * detached object they throw DaoException.
 */
package com.tiktok.downloader.entity;

import org.greenrobot.greendao.DaoException;

public class DownloadInfo {

    private Long id;

    private Long awemeId;

    /**
     * Foreign key to AuthorInfo.uid, which getAuthorInfo uses to load the author.
     */
    private Long uid;

    private String downLoadUrl;

    private Long downloadCompleteTime;

    private String mediaType;

    private String coverUrl;

    private Long duration;

    private String savePath;

    //是否已经被删除，默认没被删除
    private boolean isDelete;

    /**
     * Neither selection flag is a constructor parameter, so an object built through either
     * constructor starts with both set to false.
     */
    private boolean isSelect = false;

    private boolean isSelectModel = false;

    private String fileName;

    /**
     * 作者信息，并没有同步到数据库
     */
    private AuthorInfo authorInfo;

    /**
     * The uid that the cached authorInfo was loaded for; null means nothing has been resolved yet.
     */
    private transient Long authorInfo__resolvedKey;

    private transient DaoSession daoSession;

    private transient DownloadInfoDao myDao;


    public DownloadInfo() {
    }

    public DownloadInfo(Long id, Long awemeId, Long uid, String downLoadUrl, Long downloadCompleteTime,
                        String mediaType, String coverUrl, Long duration, String savePath, boolean isDelete,
                        String fileName) {
        this.id = id;
        this.awemeId = awemeId;
        this.uid = uid;
        this.downLoadUrl = downLoadUrl;
        this.downloadCompleteTime = downloadCompleteTime;
        this.mediaType = mediaType;
        this.coverUrl = coverUrl;
        this.duration = duration;
        this.savePath = savePath;
        this.isDelete = isDelete;
        this.fileName = fileName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public Long getDownloadCompleteTime() {
        return downloadCompleteTime;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getSavePath() {
        return savePath;
    }

    public AuthorInfo getAuthorInfo() {
        Long __key = this.uid;
        // Reloads only when nothing is cached or uid has changed. With uid 5, the first call loads
        // author 5 and repeat calls return the cache; after setUid(7), the next call loads author
        // 7.
        if (authorInfo__resolvedKey == null || !authorInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthorInfoDao targetDao = daoSession.getAuthorInfoDao();
            AuthorInfo authorInfoNew = targetDao.load(__key);
            // Both fields are updated together under the object's lock, the same lock that
            // setAuthorInfo uses.
            synchronized (this) {
                authorInfo = authorInfoNew;
                authorInfo__resolvedKey = __key;
            }
        }
        return authorInfo;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSelectModel() {
        return isSelectModel;
    }

    public String getFileName() {
        return this.fileName;
    }

    public boolean getIsDelete() {
        return this.isDelete;
    }

    public Long getAwemeId() {
        return this.awemeId;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setDownloadCompleteTime(Long downloadCompleteTime) {
        this.downloadCompleteTime = downloadCompleteTime;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setAuthorInfo(AuthorInfo authorInfo) {
        if (authorInfo == null) {
            // A null author is rejected because the link to an author is treated as required.
            throw new DaoException(
                    "To-one property 'uid' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.authorInfo = authorInfo;
            // Copying the author's uid and marking it as resolved means a following getAuthorInfo
            // returns this object without a database load.
            uid = authorInfo.getUid();
            authorInfo__resolvedKey = uid;
        }
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectModel(boolean selectModel) {
        isSelectModel = selectModel;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setAwemeId(Long awemeId) {
        this.awemeId = awemeId;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession newSession) {
        this.daoSession = newSession;
        // Passing null detaches the entity, after which delete, refresh and update throw.
        myDao = newSession != null ? newSession.getDownloadInfoDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // The check stops a call on an object whose DAO was never attached, such as one created
        // with new and never inserted or loaded.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
