/*
 * Extends the shared presenter view contract with one callback that receives the update details
 * when a newer app version is found.
 */
package com.tiktok.downloader.base

import com.tiktok.downloader.model.VersionUpdateModel

/**
 * The app's view contract: the common one, plus the callback for a newer version found by
 * MainPresenter.checkVersionUpdate.
 */
interface BaseView : com.valdevik.common.base.ui.presenter.BaseView {
    fun onVersionUpdate(versionUpdateModel: VersionUpdateModel)
}
