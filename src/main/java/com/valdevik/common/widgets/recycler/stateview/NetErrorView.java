/*
 * A FrameLayout that inflates the network error layout, adds it as its child and lets callers
 * attach a click listener to its error button.
 */
package com.valdevik.common.widgets.recycler.stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdevik.common.R;

public class NetErrorView extends FrameLayout {
    private View errorView;
    private TextView errorButton;
    public NetErrorView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_net_error,null);
        addView(errorView);
        // The button is looked up in the child added just above, so the inflated layout must
        // contain tv_error_button.
        errorButton = findViewById(R.id.tv_error_button);
    }

    public void setErrorButtonOnclickListener(OnClickListener listener){
        errorButton.setOnClickListener(listener);
    }
}
