/*
 * Takes a pasted link and, when one of the application's stored regex rules finds a match in it,
 * hands it to DownLoadIntentService as a TikTokInfoModel for the chosen file type; otherwise the
 * view shows a wrong-URL toast. The other methods fetch three JSON files through GithubService.
 * One is a version file compared with the installed version code. The other two are lists of
 * pattern rules and headers, which the callbacks serialize back to JSON with Gson and pass to
 * BaseApplication for storage.
 */
package com.tiktok.downloader.base

import com.valdevik.common.app.PackageInfoUtil
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.client.RequestParams
import com.valdevik.common.base.net.model.PatternCheckModel
import com.valdevik.common.base.net.model.TikHeaderModel
import com.valdevik.common.base.net.model.TikTokInfoModel
import com.valdevik.common.base.net.request.service.GithubService
import com.valdevik.common.base.ui.observer.AppObserver
import com.valdevik.common.base.ui.presenter.BasePresenter
import com.valdevik.common.event.FileTypeAction
import com.google.gson.Gson
import com.tiktok.downloader.R
import com.tiktok.downloader.model.VersionUpdateModel
import com.tiktok.downloader.service.DownLoadIntentService
import java.util.regex.Pattern

/**
 * 实现数据加载与一些下载操作
 *
 */
open class MainPresenter(view: BaseView) : BasePresenter<BaseView>(view) {

    fun startDownload(
        tikTokUrl: String,
        fileTypeAction: FileTypeAction
    ) {
        // Blank means empty or whitespace only, and such input is rejected before any rule is
        // compiled.
        if (tikTokUrl.isBlank()) {
            view.showToast(view.context.resources.getString(R.string.url_wrong))
            return
        }

        // 筛选出有效的网址
        var isAvaliable = false
        // The first rule that matches starts the service; later rules are not tried. If no rules
        // are stored, nothing matches and the toast below is shown.
        BaseApplication.application.getMatchRoles()
            .forEach {
                // Each rule is compiled on every call, even after a match has been found; a rule
                // string that is not a valid regex makes Pattern.compile throw
                // PatternSyntaxException.
                val pattern = Pattern.compile(it.patternRole)
                val matcher = pattern.matcher(tikTokUrl)
                // find() accepts a match anywhere in the text, so a link with extra words around
                // it still qualifies.
                if (!isAvaliable && matcher.find()) {
                    isAvaliable = true
                    DownLoadIntentService.start(
                        view.context,
                        TikTokInfoModel(
                            fileTypeAction.action,
                            tikTokUrl,
                            false
                        )
                    )
                }
            }

        if (!isAvaliable) {
            view.showToast(view.context.resources.getString(R.string.url_wrong))
        }
    }

    fun checkVersionUpdate() {
        GithubService.instance.executeRequest(
            RequestParams.QueryParams(),
            "tikdownloadupdate.json",
            object : AppObserver<VersionUpdateModel>() {
                override fun onNext(t: VersionUpdateModel) {
                    super.onNext(t)
                    // Only a strictly newer remote build reaches the view: remote 12 against
                    // installed 10 calls onVersionUpdate, while remote 10 against installed 10
                    // does nothing.
                    if (t.versionCode > PackageInfoUtil.getVersionCode(view.context)) {
                        view.onVersionUpdate(t)
                    }
                }
            })
    }

    fun loadPatternRoles() {
        GithubService.instance.executeRequest(
            RequestParams.QueryParams(),
            "tikpatternrole.json",
            PatternRoleCallback()
        )
    }

    fun loadHeaders() {
        GithubService.instance.executeRequest(
            RequestParams.QueryParams(),
            "tikheader.json",
            HeaderCallback()
        )
    }

    class PatternRoleCallback :
        AppObserver<ArrayList<PatternCheckModel>>() {
        /**
         * The whole fetched list is stored as one JSON array string, so an empty response is
         * stored as [].
         */
        override fun onNext(t: ArrayList<PatternCheckModel>) {
            super.onNext(t)
            BaseApplication.application.saveMatchRole(Gson().toJson(t))
        }
    }

    class HeaderCallback :
        AppObserver<ArrayList<TikHeaderModel>>() {
        override fun onNext(t: ArrayList<TikHeaderModel>) {
            super.onNext(t)
            BaseApplication.application.saveTikHeader(Gson().toJson(t))
        }
    }

}
