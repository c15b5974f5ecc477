/*
 * Shows downloaded videos from DownloadRepository as a three-column grid of square thumbnails and
 * manages a select mode for sharing and deleting them. Each cell is sized during binding from the
 * screen width, spanCount and spacing, and its cover is a frame drawn from the local file by
 * Glide. Selection state lives in each DownloadInfo's isSelectModel and isSelect flags: a
 * long-press turns select mode on for all rows, taps toggle rows and post the count as an
 * IndexEvent. Share, select-all, clear and delete requests arrive as FileSelectEvent filtered to
 * VIDEO, and the grid is re-read on every resume and on SyncEvent.
 */
package com.tiktok.downloader.ui.download.list.media

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.valdevik.common.adapter.base.QuickAdapter
import com.valdevik.common.adapter.base.QuickViewHolder
import com.valdevik.common.app.FileUtils
import com.valdevik.common.app.image.transform.RoundCornerTransform
import com.valdevik.common.app.share.FProvider
import com.valdevik.common.app.share.SystemShare
import com.valdevik.common.event.FileTypeAction
import com.valdevik.common.util.filepicker.utils.ScreenUtils
import com.valdevik.common.widgets.recycler.stateview.EmptyView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tiktok.downloader.R
import com.tiktok.downloader.base.BaseTikTokFragment
import com.tiktok.downloader.base.MainPresenter
import com.tiktok.downloader.data.DownloadRepository
import com.tiktok.downloader.entity.DownloadInfo
import com.tiktok.downloader.event.FileSelectEvent
import com.tiktok.downloader.event.IndexEvent
import com.tiktok.downloader.event.MessageEvent
import com.tiktok.downloader.event.RefreshEvent
import com.tiktok.downloader.event.SelectAction
import com.tiktok.downloader.event.SyncEvent
import kotlinx.android.synthetic.main.fragment_video_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VideoListFragment : BaseTikTokFragment<MainPresenter>() {

    /**
     * Assigned only in initAdapter; loadData and the selection handlers call into it, so
     * initAdapter must have run before any of them or the lateinit access throws.
     */
    private lateinit var adapter: QuickAdapter<DownloadInfo, QuickViewHolder>

    /**
     * Adapter positions index straight into this list, so it must hold the rows the adapter was
     * last given, in the same order.
     */
    private var downloadList: List<DownloadInfo> = ArrayList()
    /**
     * Used both as the grid's column count and as the divisor for cell width, so the two always
     * agree.
     */
    private var spanCount = 3
    /**
     * Given in dp and converted to pixels on every bind; the cell formula reserves spanCount + 1
     * of these gaps.
     */
    private var spacing = 8f

    override fun getContentLayoutId(): Int = R.layout.fragment_video_list

    override fun initView() {
        setTitleBarVisible(false)
    }

    private fun initAdapter() {
        adapter = object : QuickAdapter<DownloadInfo, QuickViewHolder>(
            R.layout.item_video,
            downloadList
        ) {
            override fun convert(helper: QuickViewHolder, item: DownloadInfo) {
                // Square cell size: screen width minus the gaps, split across the columns
                val width = (ScreenUtils.getScreenWidth(hostActivity) - ScreenUtils.dp2px(hostActivity, spacing) * (spanCount + 1)) / spanCount
                val imageView = helper.getView<ImageView>(R.id.iv_cover)
                helper.setVisible(R.id.iv_select_status, item.isSelectModel)
                helper.setVisible(R.id.iv_play, !item.isSelectModel)
                // The dark overlay shows only in select mode, alongside the check icon that
                // replaces the play icon.
                helper.setVisible(R.id.v_cover_black, item.isSelectModel)

                val rootView = helper.getView<RelativeLayout>(R.id.rl_root_view)
                val layoutParams: ViewGroup.LayoutParams = rootView.layoutParams
                layoutParams.width = width
                layoutParams.height = width

                // Assigning the params back makes the view request a new layout; changing their
                // fields alone would not.
                helper.getView<RelativeLayout>(R.id.rl_root_view).layoutParams =
                    layoutParams
                val requestManager = Glide.with(hostActivity)
                // Glide's frame option takes microseconds, so each cover is the frame 0.4 s into
                // the video, cropped to fill the square.
                requestManager.applyDefaultRequestOptions(RequestOptions().frame(400000L).centerCrop())
                requestManager.load(item.savePath).transform(
                    RoundCornerTransform(8, 0)
                ).into(imageView)
                val image: ImageView = helper.getView(R.id.iv_select_status)
                // The check icon's selected state mirrors isSelect so a toggle shows after
                // notifyDataSetChanged.
                image.isSelected = item.isSelect

            }
        }

        adapter.setOnItemClickListener(object : QuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: QuickAdapter<*, *>, view: View, position: Int) {
                // Outside select mode a tap plays the video; inside it the tap toggles this row
                // and posts the new count, e.g. clearing one of two selections posts
                // IndexEvent(1).
                val downloadInfo = downloadList[position]
                if(downloadInfo.isSelectModel){
                    downloadInfo.isSelect = !downloadInfo.isSelect
                    adapter.notifyDataSetChanged()
                    updateSelectCount()
                }else{
                    openFile(FileTypeAction.VIDEO, downloadInfo.savePath)
                }
            }
        })

        adapter.setOnItemLongClickListener(object : QuickAdapter.OnItemLongClickListener{
            override fun onItemLongClick(adapter: QuickAdapter<*, *>, view: View, position: Int): Boolean {
                // Posts the selected count: zero as select mode begins.
                updateSelectCount()
                // All rows are flagged at once, since row icons and onBackPressed read the flag
                // per item; a long-press already in select mode changes nothing.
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

    override fun initData() {
        // initAdapter must run before setAdapter reads the lateinit adapter.
        initAdapter()
        rv_video_list.setEnableLoadMore(false)
        rv_video_list.setEnableRefresh(false)
        rv_video_list.setLayoutManager(GridLayoutManager(hostActivity, spanCount))
        rv_video_list.setAdapter(adapter)
        rv_video_list.setEmptyType(EmptyView.EmptyType.NO_DOWNLOAD_VIDEO)
    }

    private fun loadData(){
        // Replaces the list the click handlers index into, then passes the same list to the
        // adapter so both match.
        downloadList = DownloadRepository.getInstance().allVideo
        adapter.setNewData(downloadList)
    }

    /**
     * Counts rows with isSelect set and posts the total; an empty list posts 0.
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

    /**
     * Each selected file gets a content URI; one URI is shared as a single stream, any other
     * count, zero included, as a stream list, with the count formatted into the chooser title.
     */
    private fun shareSelected() {
        val shareUriList = ArrayList<Uri>()
        for (downloadInfo in downloadList){
            if(downloadInfo.isSelect){
                shareUriList.add(FProvider.getUriForFile(hostActivity, "video/*", FileUtils.getFileByPath(downloadInfo.savePath)))
            }
        }
        if (shareUriList.size == 1) {
            val builder = SystemShare.Builder(hostActivity)
            builder.setType("video/*")
            builder.setStream(shareUriList[0])
            builder.setChooserTitle(String.format(getString(R.string.share_num_video_to), shareUriList.size))
            builder.setRequestCode(1122)
            builder.build().share()
        } else {
            val builder = SystemShare.Builder(hostActivity)
            builder.setType("video/*")
            builder.setStreamList(shareUriList)
            builder.setChooserTitle(String.format(getString(R.string.share_num_video_to), shareUriList.size))
            builder.setRequestCode(1122)
            builder.build().share()
        }
    }

    // Selects every item, or clears the selection when all are already selected
    private fun selectAll() {
        // Worked case: with 6 videos and 2 selected, selectCount is 2, so all 6 become selected;
        // with 6 of 6 selected, all are cleared. It also puts every row into select mode.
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
     * Ends select mode on every row without posting a count or MODEL_NORMAL; callers add those
     * when needed.
     */
    private fun clearSelection() {
        for (downloadInfo in downloadList){
            downloadInfo.isSelectModel = false
            downloadInfo.isSelect = false
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Each selected item loses both its repository record and its file, then select mode ends and
     * the grid reloads without the deleted rows.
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
        // Only VIDEO requests act on this grid; those for other file types fall through unhandled.
        if(selectEvent.fileType == FileTypeAction.VIDEO){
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
        // Any RefreshEvent ends select mode here, whichever list started the share.
        clearSelection()
        EventBus.getDefault().post(MessageEvent("MODEL_NORMAL"))
    }

    @Subscribe
    fun onLocalChange(successEvent: SyncEvent) {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so events reach the fragment from creation to
        // destruction, including while paused.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-reading on each resume lets videos downloaded elsewhere appear.
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onBackPressed(): Boolean {
        // The first row stands for the grid because every path here sets or clears select mode on
        // all rows together; returning true makes the back press only leave select mode.
        return if(downloadList.isNotEmpty() && downloadList[0].isSelectModel){
            clearSelection()
            EventBus.getDefault().post(MessageEvent("MODEL_NORMAL"))
            true
        }else{
            super.onBackPressed()
        }
    }
}
