/*
 * Hosts the app's four bottom tabs and routes app-wide events to this screen. initData removes any
 * fragments the system restored, builds one tab entry per title with its selected and unselected
 * icons, and hands the tabs and fragments to the tab layout, which swaps them inside the main
 * container. EventBus registration spans onCreate to onDestroy, and during that time the
 * subscribers relaunch the task, show the feedback or share dialog, and a handled activity result
 * posts a refresh.
 */
package com.tiktok.downloader.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.valdevik.common.app.locale.LocaleHelper
import com.flyco.tablayout.listener.CustomTabEntity
import com.tiktok.downloader.R
import com.tiktok.downloader.base.BaseTikTokActivity
import com.tiktok.downloader.base.MainPresenter
import com.tiktok.downloader.event.BaseEvent
import com.tiktok.downloader.event.GuideEvent
import com.tiktok.downloader.event.GuideEvent.Action
import com.tiktok.downloader.event.RefreshEvent
import com.tiktok.downloader.model.TabEntity
import com.tiktok.downloader.setting.SettingFragment
import com.tiktok.downloader.ui.download.dialog.FeedbackDialog
import com.tiktok.downloader.ui.download.dialog.ShareDialog
import com.tiktok.downloader.ui.download.list.DownloadListFragment
import com.tiktok.downloader.ui.download.music.MusicFragment
import com.tiktok.downloader.ui.download.video.VideoFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主界面
 *
 */
class MainActivity : BaseTikTokActivity<MainPresenter>() {

    /**
     * Last tab index read from an intent's INDEX extra; it is 0, the first tab, when the extra is
     * absent.
     */
    private var tabIndex = 0

    /**
     * Titles, both icon lists and the fragments are matched by position, so all four must keep the
     * same order and length; initData indexes the icon lists by the title index.
     */
    private val menuTitles = arrayOf(
        R.string.menu_video,
        R.string.menu_sound,
        R.string.menu_download,
        R.string.menu_setting
    )

    private val selectIconIds = arrayListOf(
        R.drawable.video_pr,
        R.drawable.sound_pr,
        R.drawable.download_pr,
        R.drawable.settings_pr
    )

    private val unSelectIconIds = arrayListOf(
        R.drawable.video_un,
        R.drawable.sound_un,
        R.drawable.download_un,
        R.drawable.settings_un
    )

    private val tabEntities = ArrayList<CustomTabEntity>()

    private val fragments: ArrayList<Fragment> = ArrayList()

    override fun createPresenter(): MainPresenter = MainPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.activity_main

    /**
     * Built on first use, so the dialog exists only once a guide event asks for it.
     */
    private val commentDialog: FeedbackDialog by lazy {
        FeedbackDialog(this)
    }

    private val shareDialog: ShareDialog by lazy {
        ShareDialog(this)
    }

    override fun initView() {
        setTitleBarVisible(false)
    }

    override fun initData() {

        LocaleHelper.updateResources(this)

        //fragment恢复释放
        val transaction = supportFragmentManager.beginTransaction()
        // When the activity is recreated, the fragment manager restores the old tab fragments;
        // removing them keeps them from sitting under the fresh instances added below. Nothing is
        // committed when the list is empty.
        val addedFragments = supportFragmentManager.fragments
        if (addedFragments.isNotEmpty()) {
            for (fragment in addedFragments) {
                transaction.remove(fragment)
            }
            transaction.commit()
        }

        fragments.add(VideoFragment())
        fragments.add(MusicFragment())
        fragments.add(DownloadListFragment())
        fragments.add(SettingFragment())

        for (i in menuTitles.indices) {
            tabEntities.add(
                TabEntity(
                    getString(menuTitles[i]),
                    selectIconIds[i],
                    unSelectIconIds[i]
                )
            )
        }

        // The tab layout shows the fragment at the selected tab's index inside fl_main_container.
        ctl_menu.setTabData(
            tabEntities, this, R.id.fl_main_container, fragments
        )
    }

    override fun onResume() {
        super.onResume()
        // These presenter calls run on every resume, not only on first creation.
        mPresenter.loadPatternRoles()
        mPresenter.checkVersionUpdate()
        mPresenter.loadHeaders()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTabFromIntent()
    }

    private fun selectTabFromIntent() {
        val intent = intent
        intent?.let {
            tabIndex = intent.getIntExtra(INDEX, 0)
            ctl_menu.currentTab = tabIndex
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun languageChange(event: BaseEvent) {
        // NEW_TASK with CLEAR_TASK drops the current task and starts a new MainActivity, whose
        // initData applies the locale resources again.
        val intent = Intent(this, MainActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Posts the refresh for this request code whatever the resultCode or data.
        if (requestCode == 1122) {
            EventBus.getDefault().post(RefreshEvent())
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this) //注册eventbus
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onGuideEvent(event: GuideEvent) {
        val action = event.action
        if (action == Action.GUIDE_COMMENT) {
            // The isShowing check keeps a repeated event from showing the same dialog twice.
            if (!commentDialog.isShowing) {
                commentDialog.show()
            }
        } else if (action == Action.GUIDE_SHARE) {
            if (!shareDialog.isShowing) {
                shareDialog.show()
            }
        }
    }

    companion object {
        const val INDEX = "index"
    }

}
