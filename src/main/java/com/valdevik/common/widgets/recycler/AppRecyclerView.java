package com.valdevik.common.widgets.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdevik.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.f.b_2;
import com.scwang.smartrefresh.layout.f.d;

/**
 * Switches between the normal list and the EMPTY state according to the adapter's contents.
 */
public class AppRecyclerView extends StateLayout {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View normalView;//正常情况下显示的View
    private RecyclerView.Adapter adapter;//List的Adapter
    /**
     * Every notification below re-checks the adapter. EMPTY is shown when adapter.a() returns 0,
     * and NORMAL otherwise.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void a() {
            if (adapter == null) {
                return;
            }
            if (adapter.a() == 0) {
                setStateType(StateType.EMPTY);
                // The current emptyType is re-applied each time the EMPTY state is entered.
                setEmptyType(emptyType);
            } else {
                setStateType(StateType.NORMAL);
            }
        }

        @Override
        public void a(int positionStart, int itemCount) {
            a();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            a();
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
        normalView = LayoutInflater.from(getContext()).inflate(R.layout.layout_app_recyclerview, null);
        refreshLayout = (SmartRefreshLayout) normalView.findViewById(R.id.srl_refresh);
        recyclerView = (RecyclerView) normalView.findViewById(R.id.rv_app_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    @Override
    protected View getNormalView() {
        return normalView;
    }

    /**
     * Requires a non-null adapter, and initView must already have run so that recyclerView exists.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.a(adapterObserver);
        // The state is evaluated immediately, so it matches the new adapter before any change is
        // reported.
        adapterObserver.a();
    }

    public void setEnableLoadMore(boolean enable) {
        refreshLayout.c(enable);
    }

    public void setEnableRefresh(boolean enable) {
        refreshLayout.d(enable);
    }


    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }


    /**
     * Both setters call refreshLayout.a. The overload is chosen by the listener's static type.
     */
    public void setOnLoadMoreListener(b_2 listener) {
        refreshLayout.a(listener);
    }

    public void setOnRefreshListener(d listener) {
        refreshLayout.a(listener);
    }
}
