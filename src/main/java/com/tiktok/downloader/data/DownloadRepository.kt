/*
 * Stores download records in a local greenDAO SQLite database named download.db and reads them
 * back by media type. delete never removes a row; it sets a flag, and the two list queries filter
 * flagged rows out and return the newest completion time first. insertDownload builds a record,
 * links it to a freshly written author row, saves it, and then posts an EventBus event chosen by
 * the media type. Callers share one instance through getInstance, so the database helper and
 * session are opened once.
 */
package com.tiktok.downloader.data

import com.valdevik.common.app.FileUtils
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.model.tikmodel.VideoObjectModel
import com.valdevik.common.event.FileTypeAction
import com.tiktok.downloader.entity.AuthorInfo
import com.tiktok.downloader.entity.AuthorInfoDao
import com.tiktok.downloader.entity.DaoMaster
import com.tiktok.downloader.entity.DaoSession
import com.tiktok.downloader.entity.DownloadInfo
import com.tiktok.downloader.entity.DownloadInfoDao
import com.tiktok.downloader.event.ClearEvent
import com.tiktok.downloader.event.SyncEvent

import org.greenrobot.eventbus.EventBus

class DownloadRepository {
    private val databaseName = "download.db"

    /**
     * The writable database is opened when the repository is constructed, so the first getInstance
     * call does this disk work on whichever thread makes it.
     */
    private val daoMaster = DaoMaster(
        DaoMaster.DevOpenHelper(
            BaseApplication.application,
            databaseName,
            null
        ).writableDatabase
    )
    private val daoSession: DaoSession = daoMaster.newSession()
    private val downloadInfoDao: DownloadInfoDao = daoSession.downloadInfoDao
    private val authorInfoDao: AuthorInfoDao = daoSession.authorInfoDao

    /**
     * Each read runs a new query. The two where calls on the builder are combined with AND, so
     * only music rows that are not flagged come back.
     */
    val allAudio: MutableList<DownloadInfo> get() {
        val query = downloadInfoDao.queryBuilder()
        query.where(DownloadInfoDao.Properties.MediaType.eq(FileTypeAction.MUSIC.action))
        query.where(DownloadInfoDao.Properties.IsDelete.eq(false))
        query.orderDesc(DownloadInfoDao.Properties.DownloadCompleteTime)
        return query.list()
    }

    fun delete(downloadInfo: DownloadInfo) {
        // This is a soft delete: insertOrReplace overwrites the stored record with the flag set,
        // so allAudio and allVideo stop returning it while the row stays in the table.
        downloadInfo.isDelete = true
        downloadInfoDao.insertOrReplace(downloadInfo)
    }

    fun insertDownload(
        downLoadUrl: String,
        savePath: String,
        action: FileTypeAction,
        model: VideoObjectModel?
    ) {
        // A blank author row is written first so the new record has a stored author to reference.
        val author = AuthorInfo()
        authorInfoDao.insertOrReplace(author)
        val downloadInfo = DownloadInfo()
        downloadInfo.awemeId = System.currentTimeMillis()
        downloadInfo.downloadCompleteTime = System.currentTimeMillis()
        downloadInfo.mediaType = action.action
        downloadInfo.downLoadUrl = downLoadUrl
        downloadInfo.authorInfo = author
        downloadInfo.isDelete = false
        downloadInfo.savePath = savePath
        downloadInfo.fileName = FileUtils.getFileName(savePath)
        // Only the first thumbnail URL is kept. A null model or an empty or null list leaves
        // coverUrl unset.
        val thumbUrls = model?.thumbnailUrl
        if (!thumbUrls.isNullOrEmpty()) {
            downloadInfo.coverUrl = thumbUrls[0]
        }
        downloadInfoDao.insertOrReplace(downloadInfo)
        // The event is posted after the write, so a subscriber reacting to it can already read the
        // new row. Video posts SyncEvent, music posts ClearEvent, and any other type posts
        // nothing.
        when(action) {
            FileTypeAction.VIDEO -> {
                EventBus.getDefault().post(SyncEvent())
            }
            FileTypeAction.MUSIC -> {
                EventBus.getDefault().post(ClearEvent())
            }            else -> {

            }
        }
    }

    val allVideo: MutableList<DownloadInfo> get() {
        val query = downloadInfoDao.queryBuilder()
        query.where(DownloadInfoDao.Properties.MediaType.eq(FileTypeAction.VIDEO.action))
        query.where(DownloadInfoDao.Properties.IsDelete.eq(false))
        query.orderDesc(DownloadInfoDao.Properties.DownloadCompleteTime)
        return query.list()
    }

    companion object {
        /**
         * The holder object delays construction, and with it the database open, until the first
         * call, and JVM class initialization runs it only once.
         */
        fun getInstance(): DownloadRepository = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = DownloadRepository()
    }
}
