/*
 * Shows downloaded audio files from DownloadRepository as a list and manages a select mode for
 * sharing and deleting them. The fragment and its adapter both work from downloadList, and the
 * mode lives in each DownloadInfo's isSelectModel and isSelect flags, which taps, long-presses and
 * event handlers flip before refreshing every row. A long-press puts all rows into select mode;
 * taps then toggle single rows and post the selected count as an IndexEvent. Share, select-all,
 * clear and delete requests arrive over EventBus as FileSelectEvent, filtered to MUSIC, and the
 * list is re-read from the repository on every resume and on ClearEvent.
 */
package com.tiktok.downloader.ui.download.list.media

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.valdevik.common.adapter.base.QuickAdapter
import com.valdevik.common.adapter.base.QuickViewHolder
import com.valdevik.common.app.FileUtils
import com.valdevik.common.app.share.FProvider
import com.valdevik.common.app.share.SystemShare
import com.valdevik.common.event.FileTypeAction
import com.valdevik.common.widgets.recycler.stateview.EmptyView
import com.tiktok.downloader.R
import com.tiktok.downloader.base.BaseTikTokFragment
import com.tiktok.downloader.base.MainPresenter
import com.tiktok.downloader.data.DownloadRepository
import com.tiktok.downloader.entity.DownloadInfo
import com.tiktok.downloader.event.ClearEvent
import com.tiktok.downloader.event.FileSelectEvent
import com.tiktok.downloader.event.IndexEvent
import com.tiktok.downloader.event.MessageEvent
import com.tiktok.downloader.event.RefreshEvent
import com.tiktok.downloader.event.SelectAction
import kotlinx.android.synthetic.main.fragment_sound_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SoundListFragment : BaseTikTokFragment<MainPresenter>() {

    /**
     * Assigned only in initAdapter; loadData and every handler that refreshes rows read it, so
     * initAdapter must have run first or the lateinit access throws.
     */
    private lateinit var adapter: QuickAdapter<DownloadInfo, QuickViewHolder>
    /**
     * Click and long-click positions from the adapter index straight into this list, so it must
     * hold the same rows in the same order the adapter was last given.
     */
    private var downloadList: List<DownloadInfo> = ArrayList()

    override fun getContentLayoutId(): Int = R.layout.fragment_sound_list

    override fun initView() {
        this.setTitleBarVisible(false)
    }

    private fun initAdapter() {
        adapter = object : QuickAdapter<DownloadInfo, QuickViewHolder>(
            R.layout.item_sound,
            downloadList
        ) {
            // In select mode the check icon replaces the play icon, and the check icon's selected
            // state mirrors isSelect.
            override fun convert(helper: QuickViewHolder, item: DownloadInfo) {
                helper.setText(R.id.tv_sound_name, item.fileName)
                helper.setVisible(R.id.iv_select_status, item.isSelectModel)
                helper.setVisible(R.id.iv_play, !item.isSelectModel)
                val image: ImageView = helper.getView(R.id.iv_select_status)
                image.isSelected = item.isSelect
            }
        }

        adapter.setOnItemClickListener(object : QuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: QuickAdapter<*, *>, view: View, position: Int) {
                // Outside select mode a tap opens the file; inside it the tap toggles this row and
                // posts the new count, e.g. selecting a third row posts IndexEvent(3).
                val downloadInfo = downloadList[position]
                if (downloadInfo.isSelectModel) {
                    downloadInfo.isSelect = !downloadInfo.isSelect
                    adapter.notifyDataSetChanged()
                    updateSelectCount()
                }else{
                    openFile(FileTypeAction.MUSIC, downloadInfo.savePath)
                }
            }
        })

        adapter.setOnItemLongClickListener(object : QuickAdapter.OnItemLongClickListener{
            override fun onItemLongClick(adapter: QuickAdapter<*, *>, view: View, position: Int): Boolean {
                // Posts the selected count: zero as select mode begins.
                updateSelectCount()
                // Every row is flagged, not just this one, because row icons and onBackPressed
                // read the flag per item; a long-press while already in select mode changes
                // nothing.
                if(!downloadList[position].isSelectModel){
                    for (downloadInfo in downloadList){
                        downloadInfo.isSelectModel = true
                    }
                    adapter.notifyDataSetChanged()
                }
                // Both branches leave this row in select mode, so the long-press is always
                // reported as handled.
                return downloadList[position].isSelectModel
            }
        })
    }

    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    private fun loadData(){
        // Replaces the reference the click handlers index into, then hands the same list to the
        // adapter so positions and rows stay aligned.
        downloadList = DownloadRepository.getInstance().allAudio
        adapter.setNewData(downloadList)
    }

    /**
     * Counts the rows with isSelect set and posts the total; an empty list posts 0.
     */
    private fun updateSelectCount(){
        var selectCount = 0
        for (downloadInfo in downloadList){
            if(downloadInfo.isSelect){
                ++selectCount
            }
        }
        EventBus.getDefault().post(IndexEvent(selectCount))
    }

    override fun initData() {
        // initAdapter must come before setAdapter, which reads the lateinit adapter.
        initAdapter()
        rv_sound_list.setAdapter(adapter)
        rv_sound_list.setEnableRefresh(false)
        rv_sound_list.setEnableLoadMore(false)
        rv_sound_list.setEmptyType(EmptyView.EmptyType.NO_DOWNLOAD_SOUND)
    }

    /**
     * Builds a content URI for each selected file; exactly one URI is shared as a single stream,
     * any other count, zero included, as a stream list, and the count is formatted into the
     * chooser title.
     */
    private fun shareSelected() {
        val shareUriList = ArrayList<Uri>()
        for (downloadInfo in downloadList){
            if(downloadInfo.isSelect){
                shareUriList.add(FProvider.getUriForFile(hostActivity, "audio/*", FileUtils.getFileByPath(downloadInfo.savePath)))
            }
        }
        if (shareUriList.size == 1) {
            val builder = SystemShare.Builder(hostActivity)
            builder.setType("audio/*")
            builder.setStream(shareUriList[0])
            builder.setChooserTitle(String.format(getString(R.string.share_num_video_to), shareUriList.size))
            builder.setRequestCode(1122)
            builder.build().share()
        } else {
            val builder = SystemShare.Builder(hostActivity)
            builder.setType("audio/*")
            builder.setStreamList(shareUriList)
            builder.setChooserTitle(String.format(getString(R.string.share_num_video_to), shareUriList.size))
            builder.setRequestCode(1122)
            builder.build().share()
        }
    }

    // Selects every item, or clears the selection when all are already selected
    private fun selectAll() {
        // Worked case: with 4 rows and 1 selected, selectCount is 1, so all 4 become selected;
        // with 4 of 4 selected, all are cleared. It also turns on select mode for every row, so it
        // works without a prior long-press.
        var selectCount = 0
        for (downloadInfo in downloadList){
            if(downloadInfo.isSelect){
                ++selectCount
            }
        }
        for (downloadInfo in downloadList){
            downloadInfo.isSelectModel = true
            downloadInfo.isSelect = !(selectCount == downloadList.size)
        }
        updateSelectCount()
        adapter.notifyDataSetChanged()
    }

    /**
     * Leaves select mode on every row but posts neither a count nor MODEL_NORMAL; callers that
     * need those post them themselves.
     */
    private fun clearSelection() {
        for (downloadInfo in downloadList){
            downloadInfo.isSelectModel = false
            downloadInfo.isSelect = false
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Removes each selected item's repository record and its file, then leaves select mode and
     * reloads so the deleted rows disappear.
     */
    private fun deleteSelected() {
        for (downloadInfo in downloadList){
            if(downloadInfo.isSelect){
                DownloadRepository.getInstance().delete(downloadInfo)
                FileUtils.deleteFile(downloadInfo.savePath)
            }
        }
        clearSelection()
        EventBus.getDefault().post(MessageEvent("MODEL_NORMAL"))
        loadData()
    }

    @Subscribe
    fun onSelectChange(selectEvent: FileSelectEvent) {
        // Events for other file types are ignored, so only MUSIC requests act on this list.
        if(selectEvent.fileType == FileTypeAction.MUSIC){
            when (selectEvent.selectAction) {
                SelectAction.SHARE_SELECTED -> shareSelected()
                SelectAction.ALL_SELECT -> selectAll()
                SelectAction.CLEAR_SELECTED -> clearSelection()
                SelectAction.DELETE_SELECTED -> deleteSelected()
            }
        }
    }

    @Subscribe
    fun onShareSucess(shareEventSuceess: RefreshEvent) {
        clearSelection()
        EventBus.getDefault().post(MessageEvent("MODEL_NORMAL"))
    }

    @Subscribe
    fun onLocalChange(successEvent: ClearEvent) {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the fragment gets events from creation to
        // destruction, including while paused.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-reading on each resume lets files downloaded elsewhere show up.
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onBackPressed(): Boolean {
        // The first row stands for the whole list because every path here sets or clears the mode
        // on all rows together; returning true means the back press only leaves select mode.
        return if(downloadList.isNotEmpty() && downloadList[0].isSelectModel){
            clearSelection()
            EventBus.getDefault().post(MessageEvent("MODEL_NORMAL"))
            true
        }else{
            super.onBackPressed()
        }
    }


}
