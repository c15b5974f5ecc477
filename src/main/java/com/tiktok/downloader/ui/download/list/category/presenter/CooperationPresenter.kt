package com.tiktok.downloader.ui.download.list.category.presenter

import com.valdevik.common.base.net.request.service.GithubService
import com.valdevik.common.base.net.client.RequestParams
import com.valdevik.common.base.ui.observer.AppObserver
import com.tiktok.downloader.base.MainPresenter
import com.tiktok.downloader.model.CooperationModel

/**
 * Description:  合作应用列表
 */
class CooperationPresenter(view: AppInfoCallback) : MainPresenter(view) {
    /**
     * The view given to the constructor is an AppInfoCallback, so the cast back to that type
     * in onNext holds.
     */
    fun loadApps() {
        GithubService.instance.executeRequest(
            RequestParams.QueryParams(),
            "hezuoapps", object : AppObserver<CooperationModel>() {
                override fun onNext(t: CooperationModel) {
                    // The base observer's handling runs before the list is handed to the view.
                    super.onNext(t)
                    (view as AppInfoCallback).onAppsLoaded(t.apps)
                }
            })
    }
}
