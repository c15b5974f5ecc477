/*
 * Hosts three pages (video, sound and more) in a pager linked to a tab layout, and drives select
 * mode for them over EventBus. MessageEvent mode strings and IndexEvent switch the mode. Toolbar
 * actions (select all, share, and delete after confirmation) are posted as FileSelectEvent for
 * subscribers, tagged with the current fileType. Changing page clears the other type's selection
 * and returns to normal mode. The delete dialog is created in initData, so delete confirmation
 * depends on that having run first.
 */
package com.tiktok.downloader.ui.download.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valdevik.common.event.FileTypeAction
import com.tiktok.downloader.R
import com.tiktok.downloader.base.BaseSelectFragment
import com.tiktok.downloader.base.MainPresenter
import com.tiktok.downloader.event.FileSelectEvent
import com.tiktok.downloader.event.IndexEvent
import com.tiktok.downloader.event.MessageEvent
import com.tiktok.downloader.event.SelectAction
import com.tiktok.downloader.ui.download.dialog.DeleteDialog
import com.tiktok.downloader.ui.download.list.media.AppListFragment
import com.tiktok.downloader.ui.download.list.media.SoundListFragment
import com.tiktok.downloader.ui.download.list.media.VideoListFragment
import kotlinx.android.synthetic.main.fragment_download_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DownloadListFragment : BaseSelectFragment<MainPresenter>(){

    /**
     * The order must match the titles array in initData, because the pager index selects both the
     * fragment and its title, and onPageSelected looks up the same instances.
     */
    private val fragments: ArrayList<Fragment> by lazy {
        arrayListOf(VideoListFragment(), SoundListFragment(), AppListFragment())
    }

    /**
     * Assigned only in initData, so calling showDeleteConfirm earlier would throw.
     */
    private lateinit var commonDialog: DeleteDialog
    /**
     * Starts as VIDEO to match page 0. Selecting the third page leaves it at whatever the last
     * video or sound page set.
     */
    private var fileType = FileTypeAction.VIDEO
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun changeModel(modelChangeEvent: MessageEvent) {
        // Any other message string is ignored.
        when (modelChangeEvent.message) {
            "MODEL_SELECT" -> {
                enterSelectMode()

            }
            "MODEL_NORMAL" -> {
                enterNormalMode()

            }
        }
    }

    override fun shareSelected() {
        EventBus.getDefault().post(FileSelectEvent(fileType, SelectAction.SHARE_SELECTED))
    }

    override fun showDeleteConfirm() {
        // The check stops a second show while the dialog is open. For a type other than MUSIC or
        // VIDEO, the content is left as the last setContent call made it.
        if (!commonDialog.isShowing) {
            when (fileType) {
                FileTypeAction.MUSIC -> {
                    commonDialog.setContent(R.string.tip_confirm_delete_sound)
                }
                FileTypeAction.VIDEO -> {
                    commonDialog.setContent(R.string.tip_confirm_delete_video)
                }
                else -> {
                }
            }
            commonDialog.show()
        }
    }

    override fun selectAll() {
        EventBus.getDefault().post(FileSelectEvent(fileType, SelectAction.ALL_SELECT))
    }


    @Subscribe
    fun showSelectPage(showSelectEvent: IndexEvent) {
        enterSelectMode()
        // The event's index is passed on unchanged after select mode is entered.
        updateSelectionButtons(showSelectEvent.index)
    }

    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    override fun initData() {

        val titles = arrayOf(
            getString(R.string.menu_video),
            getString(R.string.menu_sound),
            getString(R.string.menu_more)
        )
        // The cast throws if the host is not a FragmentActivity, and the adapter uses that
        // activity's fragment manager.
        rvp_content.setAdapter(DownloadPagerAdapter((mActivity as FragmentActivity).supportFragmentManager, fragments, titles))

        // The tab labels come from the adapter's getPageTitle, so they follow the titles order.
        tl_menu.setupWithViewPager(rvp_content)
        rvp_content.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // For example, moving to page 1 (SoundListFragment) posts CLEAR_SELECTED for VIDEO,
            // sets fileType to MUSIC, then leaves select mode. Moving to page 2 matches neither
            // branch, so only enterNormalMode runs.
            override fun onPageSelected(position: Int) {
                if (fragments[position] is VideoListFragment) {
                    EventBus.getDefault()
                        .post(FileSelectEvent(FileTypeAction.MUSIC, SelectAction.CLEAR_SELECTED))
                    fileType = FileTypeAction.VIDEO
                } else if (fragments[position] is SoundListFragment) {
                    EventBus.getDefault()
                        .post(FileSelectEvent(FileTypeAction.VIDEO, SelectAction.CLEAR_SELECTED))
                    fileType = FileTypeAction.MUSIC
                }
                enterNormalMode()
            }

        })
        commonDialog = DeleteDialog(context, object :
            DeleteDialog.DeleteListener {
            // fileType is read when the user confirms, not when the dialog is created, so it
            // reflects the page showing at that moment.
            override fun onConfirm() {
                EventBus.getDefault()
                    .post(FileSelectEvent(fileType, SelectAction.DELETE_SELECTED))

            }

            override fun onCancel() {

            }
        })
        commonDialog.setTitle(R.string.tip_delete)
    }

    override fun initView() {
        setBackButtonVisible(false)
        setTitle(R.string.download_list)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_download_list
    }

    inner class DownloadPagerAdapter(
        fm: FragmentManager,
        private val innerFragments: ArrayList<Fragment>,
        private val titles: Array<String>
    ) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return innerFragments.size
        }

        /**
         * Returning POSITION_NONE makes the pager treat every item as changed on
         * notifyDataSetChanged and rebuild its pages.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

    }

    override fun onSelectStatusClick() {
        super.onSelectStatusClick()
        // After leaving select mode, selection for the current type is cleared.
        EventBus.getDefault().post(FileSelectEvent(fileType, SelectAction.CLEAR_SELECTED))
    }
}
