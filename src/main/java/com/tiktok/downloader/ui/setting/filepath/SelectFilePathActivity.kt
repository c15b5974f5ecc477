/*
 * Lets the user pick the folder that downloads are saved to. initData shows the current download
 * directory, the row opens a folder picker whose filter keeps only directories, and
 * onActivityResult stores the picked path in the application and shows it.
 */
package com.tiktok.downloader.ui.setting.filepath

import android.app.Activity
import android.content.Intent
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.util.filepicker.config.FilePickerManager
import com.tiktok.downloader.R
import com.tiktok.downloader.base.BaseTikTokActivity
import com.tiktok.downloader.base.MainPresenter
import kotlinx.android.synthetic.main.activity_select_file_path.*

/**
 * 选择文件夹
 *
 */
class SelectFilePathActivity : BaseTikTokActivity<MainPresenter>() {

    override fun createPresenter(): MainPresenter = MainPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.activity_select_file_path

    override fun initData() {
        setTitleRes(R.string.download_setting)
        val downloadDir = BaseApplication.application.getDownloadDir()
        // An unset download directory is shown as empty text.
        val path = if (downloadDir != null) downloadDir.path else ""
        tv_path.setText(path)
    }

    override fun initView() {
        rl_select_path.setOnClickListener {
            FilePickerManager.from(this)
                .setCustomRootPath("STORAGE_CUSTOM_ROOT_PATH")
                .selectFolder()
                .addFileFilter(SelectedFilesFilter())
                .forResult(
                    FILE_CODE_REQUEST
                )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, missing data and other request codes leave the saved path unchanged.
        if (data == null || resultCode != Activity.RESULT_OK || requestCode != FILE_CODE_REQUEST) {
            return
        }
        // The path comes from the picker manager, not from data; a blank result is ignored.
        val path = FilePickerManager.getPath()
        if (path.isNotBlank()) {
            BaseApplication.application.setSavePath(path)
            tv_path.setText(path)
        }
    }

    companion object {
        const val FILE_CODE_REQUEST: Int = 10401
    }
}
