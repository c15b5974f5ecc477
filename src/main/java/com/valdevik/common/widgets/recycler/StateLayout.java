/*
 * Switches between three children stacked in one FrameLayout. The normal view is built and added
 * in the constructor. The empty and error views are created only the first time setStateType asks
 * for them, then kept and shown or hidden. emptyType is remembered so an empty view created later
 * still gets the type set earlier.
 */
package com.valdevik.common.widgets.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdevik.common.widgets.recycler.stateview.EmptyView;
import com.valdevik.common.widgets.recycler.stateview.NetErrorView;

/**
 * Shows the subclass's normal view, or the EmptyView / NetErrorView in its place, by StateType.
 * initView() runs inside this constructor, before the subclass's field initializers.
 */
public abstract class StateLayout extends FrameLayout {

    /**
     * Assigned by StateLayout's own initializer before its constructor body, so it already holds
     * NO_DATA when initView runs, and a subclass may change it there.
     */
    protected EmptyView.EmptyType emptyType = EmptyView.EmptyType.NO_DATA;
    private View normalView;
    private EmptyView emptyView;
    private NetErrorView errorView;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // getNormalView is called once; the result fills the whole layout and is drawn beneath any
        // state view added later.
        normalView = getNormalView();
        addView(normalView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract void initView();

    protected abstract View getNormalView();

    public void setStateType(StateType stateType) {
        // Lazy creation: a list that never becomes empty never builds an EmptyView.
        if (stateType == StateType.EMPTY && emptyView == null) {
            emptyView = new EmptyView(getContext());
            emptyView.setEmptyType(emptyType);
            addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (stateType == StateType.ERROR && errorView == null) {
            errorView = new NetErrorView(getContext());
            addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Every call sets all existing children, so exactly one is visible; ERROR after EMPTY
        // hides the empty view and shows the error view.
        normalView.setVisibility(stateType == StateType.NORMAL ? VISIBLE : GONE);
        if (emptyView != null) {
            emptyView.setVisibility(stateType == StateType.EMPTY ? VISIBLE : GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(stateType == StateType.ERROR ? VISIBLE : GONE);
        }
    }

    public void setEmptyType(EmptyView.EmptyType emptyType) {
        // Stored even when no empty view exists yet, for the one that setStateType(EMPTY) will
        // create.
        this.emptyType = emptyType;
        if (emptyView != null) {
            emptyView.setEmptyType(emptyType);
        }
    }
}
