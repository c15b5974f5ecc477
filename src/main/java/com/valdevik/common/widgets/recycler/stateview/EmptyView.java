/*
 * Centred vertical stack of an ImageView over a TextView, whose drawable and string both come from
 * one EmptyType constant.
 */
package com.valdevik.common.widgets.recycler.stateview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdevik.common.R;

/**
 * The view a list shows when it has no rows: an icon and a text chosen by the EmptyType.
 */
public class EmptyView extends LinearLayout {

    /**
     * Each constant pairs a framework drawable with a string resource, so icon and text always
     * change together.
     */
    public enum EmptyType {
        NO_DATA(android.R.drawable.ic_menu_info_details, R.string.empty_no_data),
        NO_DOWNLOAD_VIDEO(android.R.drawable.ic_media_play, R.string.empty_no_download_video),
        NO_DOWNLOAD_SOUND(android.R.drawable.ic_lock_silent_mode_off, R.string.empty_no_download_sound);

        final int iconRes;
        final int textRes;

        EmptyType(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
    }

    private final ImageView iconView;
    private final TextView textView;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starting with NO_DATA means the view never shows a blank icon or text before a type is
        // set.
        setEmptyType(EmptyType.NO_DATA);
    }

    /**
     * Can be called again at any time; StateLayout does so when its empty type changes.
     */
    public void setEmptyType(EmptyType emptyType) {
        iconView.setImageResource(emptyType.iconRes);
        textView.setText(emptyType.textRes);
    }
}
