package com.tiktok.downloader.ui.download.list.media

import android.view.View
import android.widget.ImageView
import com.valdevik.common.adapter.base.QuickAdapter
import com.valdevik.common.adapter.base.QuickViewHolder
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.widgets.recycler.stateview.EmptyView
import com.bumptech.glide.Glide
import com.tiktok.downloader.R
import com.tiktok.downloader.base.BaseTikTokFragment
import com.tiktok.downloader.model.AppInfo
import com.tiktok.downloader.ui.download.list.category.presenter.AppInfoCallback
import com.tiktok.downloader.ui.download.list.category.presenter.CooperationPresenter
import kotlinx.android.synthetic.main.fragment_common_list.*

class AppListFragment : BaseTikTokFragment<CooperationPresenter>(), AppInfoCallback {
    private lateinit var adapter: QuickAdapter<AppInfo, QuickViewHolder>
    // Only the adapter's starting list; loaded data is later swapped in through setNewData.
    private var appList: List<AppInfo> = ArrayList()
    override fun createPresenter(): CooperationPresenter {
        // The fragment passes itself, which implements AppInfoCallback, to the presenter.
        return CooperationPresenter(this)
    }

    // The adapter is built and attached, with paging and pull-to-refresh off, before loadApps is
    // called, so the result has an adapter to receive it.
    override fun initData() {
        initAdapter()
        rv_common_list.setEnableLoadMore(false)
        rv_common_list.setEnableRefresh(false)
        rv_common_list.adapter = adapter
        rv_common_list.setEmptyType(EmptyView.EmptyType.NO_DATA)
        (mPresenter as CooperationPresenter).loadApps()


    }

    private fun initAdapter() {
        adapter = object : QuickAdapter<AppInfo, QuickViewHolder>(R.layout.item_app_info, appList) {

            override fun convert(helper: QuickViewHolder, item: AppInfo) {
                helper.setText(R.id.tv_app_name, item.name)
                helper.setText(R.id.tv_app_dec, item.msg)
                // Loads are tied to hostActivity, and the bundled icon is shown while the remote
                // image loads.
                Glide.with(hostActivity).load(item.imgUrl)
                    .placeholder(R.mipmap.icon_gp).into(helper.getView<ImageView>(R.id.iv_app_logo))
                helper.setOnClickListener(R.id.tv_install, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The item's packageName is handed to the application's market opener,
                        // with this fragment's context.
                        BaseApplication.application
                            .openInMarket(this@AppListFragment.context, item.packageName)
                    }
                })
            }
        }
    }

    override fun initView() {
        setTitleBarVisible(false)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_common_list

    }

    override fun onAppsLoaded(listData: MutableList<AppInfo>) {
        // Replaces the shown rows with the loaded list instead of appending to appList.
        adapter.setNewData(listData)
    }

}
