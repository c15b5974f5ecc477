/*
 * Builds its layout in code: a horizontal row holding a ProgressBar and a TextView. The text stays
 * hidden until setMessage gives it something to show.
 */
package com.valdevik.common.widgets.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a spinner and a message line, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is 24dp in pixels, e.g. 72px at density 3; the message gets half of it as a gap
        // after the spinner.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding / 2, 0, 0, 0);
        // Starts hidden, so a dialog shown without setMessage is just the spinner.
        messageView.setVisibility(View.GONE);
        content.addView(messageView);
        setContentView(content);
    }

    /**
     * An empty message hides the text line.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        // TextUtils.isEmpty is also true for null, so setMessage(null) hides the line too.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
