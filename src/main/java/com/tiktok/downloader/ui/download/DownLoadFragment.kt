/*
 * Base fragment for a download screen whose subclasses pick the file type, video or music, and so
 * decide the title, whether auto-download applies and what the presenter downloads. A manual
 * download asks for storage permission through AndPermission, shows PermissionDialog as the
 * rationale, then passes the URL text and type to MainPresenter. The auto-download switch needs
 * notifications enabled first. If they are off, it goes to system settings and comes back through
 * onActivityResult with request code 10005. It then asks for storage permission and starts or
 * stops ClipChangeListenerService to match the switch. The music type stops both paths with a
 * toast.
 */
package com.tiktok.downloader.ui.download

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.valdevik.common.app.toast.ToastUtil
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.event.FileTypeAction
import com.tiktok.downloader.R
import com.tiktok.downloader.base.BaseTikTokFragment
import com.tiktok.downloader.base.MainPresenter
import com.tiktok.downloader.service.ClipChangeListenerService
import com.tiktok.downloader.ui.download.dialog.PermissionDialog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.fragment_download.*

abstract class DownLoadFragment : BaseTikTokFragment<MainPresenter>() {

    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    override fun initData() {
        iv_clear.setOnClickListener {
            et_tiktok_url.text.clear()
        }
        tv_parse_url.setOnClickListener {
            // Only the first clip item is read. A null clip or an item with no text leaves the
            // field unchanged.
            mActivity?.let {
                val clipboard = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val data = clipboard.primaryClip
                data?.let {
                    val fisrtData = data.getItemAt(0)
                    fisrtData.text?.let {
                        et_tiktok_url.setText(it.toString())
                        // Puts the cursor after the pasted text.
                        et_tiktok_url.setSelection(it.toString().length)
                    }
                }
            }
        }
        tv_start_download.setOnClickListener {
            // Music is rejected before any permission request is made.
            if (getFileType() == FileTypeAction.MUSIC) {
                ToastUtil.show(getString(R.string.do_not_surport_music))
                return@setOnClickListener
            }

            // The rationale dialog's onGrant resumes the paused request through
            // callback.execute(). Its onCancel ends the flow and sets the auto-download switch
            // off.
            AndPermission.with(this@DownLoadFragment)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .rationale(Rationale { context, list, callback ->
                    val permissionDialog =
                        PermissionDialog(context, object : PermissionDialog.PermissionListener {
                            override fun onCancel() {
                                sv_auto_download.isOpened = false
                            }

                            override fun onGrant() {
                                callback.execute()
                            }

                        })
                    permissionDialog.applyStyle(PermissionDialog.PermissionStyle.STORAGE)
                    permissionDialog.show()
                })
                .onGranted(Action { list ->
                    mPresenter.startDownload(et_tiktok_url.text.toString(), getFileType())
                })
                .onDenied(Action { })
                .start()
        }

        // The order is notifications check, then music check, then storage permission, so a switch
        // turned on with notifications off shows the notify dialog even for music.
        sv_auto_download.setOnClickListener {
            val areNotificationsEnabled: Boolean =
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            // Both dialog buttons set the switch back off. After onGrant, the switch is turned on
            // again only by onActivityResult, once notifications are really enabled.
            if (sv_auto_download.isOpened && !areNotificationsEnabled) {
                var permissionDialog =
                    PermissionDialog(context, object : PermissionDialog.PermissionListener {
                        override fun onCancel() {
                            sv_auto_download.isOpened = false
                        }

                        override fun onGrant() {
                            openNotificationSettings()
                            sv_auto_download.isOpened = false
                        }
                    })
                permissionDialog.applyStyle(PermissionDialog.PermissionStyle.OPEN_NOTIFY)
                permissionDialog.show()
                return@setOnClickListener
            }
            if (getFileType() == FileTypeAction.MUSIC) {
                sv_auto_download.isOpened = false
                ToastUtil.show(getString(R.string.do_not_surport_music))
                return@setOnClickListener
            }
            // Also runs when the switch is turned off. The grant callback then stops the service
            // instead of starting it.
            requestAutoDownloadPermission()

        }
    }


    private fun requestAutoDownloadPermission() {
        AndPermission.with(this@DownLoadFragment)
            .runtime()
            .permission(Permission.Group.STORAGE)
            .rationale(Rationale { context, list, callback ->
                val permissionDialog =
                    PermissionDialog(context, object : PermissionDialog.PermissionListener {
                        override fun onCancel() {
                            sv_auto_download.isOpened = false
                        }

                        override fun onGrant() {
                            callback.execute()
                        }

                    })
                permissionDialog.applyStyle(PermissionDialog.PermissionStyle.STORAGE)
                permissionDialog.show()
            })
            .onGranted(Action { list ->
                if (sv_auto_download.isOpened) {
                    mActivity?.startService(clipIntent)
                } else {
                    mActivity?.stopService(clipIntent)
                }
            })
            .onDenied(Action { sv_auto_download.isOpened = false })
            .start()
    }

    // Built lazily from mActivity on first use, and the same Intent is used to start and to stop,
    // so both calls target ClipChangeListenerService.
    private val clipIntent: Intent by lazy { Intent(mActivity, ClipChangeListenerService::class.java) }

    // Opens the app notification settings screen, with the package and uid sent under the standard
    // extras and under "app_package"/"app_uid" keys. Below Lollipop, or if building the intent
    // throws, it falls back to the app details screen.
    private fun openNotificationSettings() {
        val localIntent = Intent()
        try {
            localIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                localIntent.putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    BaseApplication.application.packageName
                )
                localIntent.putExtra(
                    Settings.EXTRA_CHANNEL_ID,
                    BaseApplication.application.applicationInfo.uid
                )
                localIntent.putExtra(
                    "app_package",
                    BaseApplication.application.packageName
                )
                localIntent.putExtra("app_uid", BaseApplication.application.applicationInfo.uid)
            } else {
                localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                localIntent.putExtra("package", BaseApplication.application.packageName)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            localIntent.putExtra("package", BaseApplication.application.packageName)
        }
        // The request code 10005 must match the check in onActivityResult.
        startActivityForResult(localIntent, 10005)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Back from the notification settings screen
        if (requestCode == 10005) {
            val areNotificationsEnabled: Boolean =
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            // If notifications are still off, the switch stays off as the dialog left it.
            if (areNotificationsEnabled) {
                sv_auto_download.isOpened = true
                requestAutoDownloadPermission()
            }
        }
    }

    // Sets the title from the file type, then decides whether the auto-download row is shown.
    override fun initView() {
        setBackButtonVisible(false)
        when (getFileType()) {
            FileTypeAction.VIDEO -> {
                setTitle(R.string.downloader_video)
                rl_auto_download.visibility = View.VISIBLE
            }
            FileTypeAction.MUSIC -> {
                setTitle(R.string.downloader_sound)
                rl_auto_download.visibility = View.GONE
            }
        }
        // Auto download is hidden above API 28
        rl_auto_download.visibility =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) View.GONE else View.VISIBLE
    }

    // Each subclass returns a fixed type. Every branch in this fragment, from the title to the
    // download and auto-download checks, reads it.
    protected abstract fun getFileType(): FileTypeAction

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_download
    }
}
