/*
 * A StateLayout that puts a pull-to-refresh layout around a RecyclerView and switches between the
 * EMPTY and NORMAL states from the adapter's item count. initView() inflates the layout and finds
 * the refresh and list views, and getNormalView() hands that inflated tree back to StateLayout.
 * setAdapter() needs initView() to have run, since it uses recyclerView. It registers the data
 * observer and runs its check once, so the state matches the adapter at once. Refresh and
 * load-more switches and listeners go straight to the refresh layout.
 */
package com.valdevik.common.widgets.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdevik.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AppRecyclerView extends StateLayout {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View normalView;//正常情况下显示的View
    private RecyclerView.Adapter adapter;//List的Adapter
    /**
     * Every notification below re-checks the adapter. EMPTY is shown when adapter.getItemCount() returns 0,
     * and NORMAL otherwise.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // The observer can fire before any adapter has been set, and this check returns early
            // in that case.
            if (adapter == null) {
                return;
            }
            if (adapter.getItemCount() == 0) {
                setStateType(StateType.EMPTY);
                // The current emptyType is applied again each time the list becomes empty.
                setEmptyType(emptyType);
            } else {
                setStateType(StateType.NORMAL);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Both range-change forms run the same count check; inserted, removed and moved ranges
            // are not overridden here and keep the observer's empty defaults.
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }
    };
    public AppRecyclerView(Context context) {
        super(context);
    }

    public AppRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // The layout is inflated without a parent; StateLayout gets it through getNormalView().
        normalView = LayoutInflater.from(getContext()).inflate(R.layout.layout_app_recyclerview, null);
        refreshLayout = normalView.findViewById(R.id.srl_refresh);
        recyclerView = normalView.findViewById(R.id.rv_app_recyclerview);
        // Starts as a vertical linear list; setLayoutManager() can replace it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    @Override
    protected View getNormalView() {
        return normalView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(adapterObserver);
        // Runs the check once for items the adapter already holds, e.g. an adapter with 0 items
        // shows EMPTY immediately.
        adapterObserver.onChanged();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setEnableLoadMore(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
    }

    public void setEnableRefresh(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }


    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }


    /**
     * Each setter hands its listener to the refresh layout's setter of the same name.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        refreshLayout.setOnLoadMoreListener(listener);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }
}
