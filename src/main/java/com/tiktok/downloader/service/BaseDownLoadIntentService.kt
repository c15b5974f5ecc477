/*
 * Resolves a shared link into a download task in two network stages, then hands the task to a
 * subclass. onHandleIntent records the top activity (if it is a BaseActivity) and reads the
 * TikTokInfoModel stored under "DOWNLOAD_INFO". fetchVideoByOldUrl sends the info's tikOldUrl, and
 * a reply that has a contentUrl goes to requestVideo, which sends that model again as JSON.
 * requestVideo's reply goes to downloadVideo, which asks for storage permission, names the file,
 * resolves the URL and builds a DownloadTask for onTaskReady. Subclasses choose both schedulers,
 * and every subscription is kept in disposables so they can dispose them.
 */
package com.tiktok.downloader.service

import android.content.Intent
import android.app.IntentService
import com.valdevik.common.app.toast.ToastUtil
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.client.RequestParams
import com.valdevik.common.base.net.model.TikTokInfoModel
import com.valdevik.common.base.net.model.tikmodel.VideoObjectModel
import com.valdevik.common.base.net.request.service.TikTokService
import com.valdevik.common.base.ui.observer.AppObserver
import com.valdevik.common.base.view.BaseActivity
import com.valdevik.common.event.FileTypeAction
import com.google.gson.Gson
import com.liulishuo.okdownload.DownloadTask
import com.tiktok.downloader.R
import com.tiktok.downloader.api.CommonParams
import com.tiktok.downloader.data.DownloadUrlResolver
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

abstract class BaseDownLoadIntentService(name: String = "BaseDownLoadIntentService") : IntentService(name) {
    /**
     * Holds the most recently built task; it is assigned only inside downloadVideo's
     * permission-granted callback, just before onTaskReady.
     */
    private lateinit var task: DownloadTask
    /**
     * Collects the subscription from each request in both stages; nothing here removes or disposes
     * them, so a subclass must do so.
     */
    protected val disposables = HashSet<Disposable>()
    /**
     * Set from the intent in onHandleIntent; both request builders read it with !!, so it must be
     * present before fetchVideoByOldUrl runs.
     */
    protected var downloadInfo: TikTokInfoModel? = null
        private set
    protected abstract fun getSubscribeScheduler(): Scheduler
    protected abstract fun getObserveScheduler(): Scheduler
    protected abstract fun onTaskReady(task: DownloadTask, tikDownModel: VideoObjectModel, fileTypeAction: FileTypeAction)

    /**
     * Passed to AppObserver and to AndPermission.with; it keeps its previous value (initially
     * null) when the top activity is not a BaseActivity.
     */
    protected var activity: BaseActivity<*>? = null
        private set

    override fun onHandleIntent(intent: Intent?) {
        val _activity = BaseApplication.application.getTopActivity()
        if (_activity is BaseActivity<*>) {
            activity = _activity
        }
        intent?.let {
            // The cast allows null, but an extra of any other Serializable type throws
            // ClassCastException here.
            downloadInfo = it.extras?.getSerializable("DOWNLOAD_INFO") as TikTokInfoModel?
        }
        // Starts the chain even when intent was null, in which case the !! on downloadInfo throws.
        fetchVideoByOldUrl()
    }

    /**
     * Used for denied storage permission: the chain simply ends with no task, no toast and no
     * callback.
     */
    private object EmptyPermissionCallback : Action<List<String?>?> {
        override fun onAction(strings: List<String?>?) {}
    }

    /**
     * Second stage: it sends the same header keys as the first stage, but coustomUrl is now the
     * model's contentUrl, and the whole model is sent in the body as Gson JSON.
     */
    private fun requestVideo(model: VideoObjectModel) {
        val params = CommonParams.get()
        params["downLoadAction"] = downloadInfo!!.action
        params["coustomUrl"] = model.contentUrl!!
        params["tikDownSign"] = "tikDownSign"
        val body = HashMap<String, String>()
        val videoObjectJson = Gson().toJson(model)
        body["videoObjectJson"] = videoObjectJson
        TikTokService.instance.executeRequest(
                RequestParams.HeadersBodyParams(params, body),
                object : AppObserver<VideoObjectModel?>(activity, activity?.getString(R.string.parsing_the_url)) {
                    override fun onNext(model: VideoObjectModel?) {
                        super.onNext(model)
                        if (model != null) {
                            // The action from the original request, not one from the reply,
                            // decides the file type; a null reply ends the chain.
                            downloadVideo(downloadInfo!!.action, model)
                        }
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        super.onSubscribe(disposable)
                        disposables.add(disposable)
                    }
                },
                getSubscribeScheduler(),
                getObserveScheduler())
    }

    /**
     * Starts as VIDEO and only changes inside the granted callback, so onTaskReady receives the
     * type chosen there.
     */
    private fun downloadVideo(type: String, model: VideoObjectModel) {
        var fileAction = FileTypeAction.VIDEO
        AndPermission.with(activity)
                .runtime()
                .permission(*arrayOf(Permission.Group.STORAGE))
                .onGranted(object : Action<List<String?>?> {
                    override fun onAction(t: List<String?>?) {
                        val dir = BaseApplication.application.getDownloadDir()
                        // For example, when type equals the MUSIC action the name becomes
                        // "<type>_<current millis>.mp3" and fileAction becomes MUSIC; an action
                        // matching neither case yields a null filename.
                        val file = when (type) {
                            FileTypeAction.VIDEO.action -> {
                                fileAction = FileTypeAction.VIDEO
                                "${type}_${System.currentTimeMillis()}.mp4"
                            }
                            FileTypeAction.MUSIC.action -> {
                                fileAction = FileTypeAction.MUSIC
                                "${type}_${System.currentTimeMillis()}.mp3"
                            }
                            else -> null
                        }
                        // A null download directory ends the chain quietly, without the no-match
                        // toast.
                        if (dir != null) {
                            val videoUrl = DownloadUrlResolver.getDownloadUrl(model)
                            if (videoUrl == null) {
                                // The toast is shown, and the let below is skipped, so no task is
                                // built.
                                ToastUtil.show(getString(R.string.no_match_found))
                            }
                            videoUrl?.let {
                                with(DownloadTask.Builder(it, dir)) {
                                    setFilename(file)
                                    // Progress callbacks may fire as often as every 3 ms; the file
                                    // is not pre-allocated to its full length.
                                    setMinIntervalMillisCallbackProcess(3)
                                    setPreAllocateLength(false)
                                    build().let {
                                        // Stored before the subclass sees it, so the field always
                                        // refers to the task most recently handed to onTaskReady.
                                        task = it
                                        onTaskReady(task, model, fileAction)
                                    }
                                }
                            }
                        }
                    }
                })
                .onDenied(EmptyPermissionCallback)
                .start()
    }

    /**
     * 根据tik接口参数，作为参数请求视频下载地址
     */
    private fun fetchVideoByOldUrl() {
        // First stage: coustomUrl carries the saved tikOldUrl, and there is no request body.
        val params = CommonParams.get()
        params["downLoadAction"] = downloadInfo!!.action
        params["coustomUrl"] = downloadInfo!!.tikOldUrl
        params["tikDownSign"] = "tikDownSign"
        TikTokService.instance.executeRequest(
                RequestParams.HeadersBodyParams(params),
                object : AppObserver<VideoObjectModel?>(activity, activity?.getString(R.string.parsing_the_url)) {
                    override fun onNext(model: VideoObjectModel?) {
                        super.onNext(model)
                        // requestVideo reads contentUrl with !!, so replies without it stop here.
                        if (model != null && model.contentUrl != null) {
                            requestVideo(model)
                        }
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        super.onSubscribe(disposable)
                        disposables.add(disposable)
                    }
                },
                getSubscribeScheduler(),
                getObserveScheduler())
    }
}
