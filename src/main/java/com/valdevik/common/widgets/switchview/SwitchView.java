/*
 * Custom-drawn toggle holding a single boolean. setOpened changes it and redraws without notifying
 * anyone. Only a click, through performClick, both flips it and fires the click listener, which
 * can read the new value with isOpened.
 */
package com.valdevik.common.widgets.switchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track (green when opened, grey when closed) with a white thumb at
 * the right or left end. A click flips the state before the click listener runs.
 */
public class SwitchView extends View {

    private static final int COLOR_OPENED = 0xFF4CAF50;
    private static final int COLOR_CLOSED = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the view take touches and produce clicks without android:clickable in the layout.
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Going through setOpened means the flip also schedules the redraw.
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48x28 dp, e.g. 96x56 px at density 2. resolveSize keeps an exact
        // size from the parent and shrinks the default to fit an at-most limit.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the height as corner radius turns both ends of the track into semicircles.
        float radius = height / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(opened ? COLOR_OPENED : COLOR_CLOSED);
        canvas.drawRoundRect(track, radius, radius, paint);

        float thumbRadius = radius * 0.8f;
        // The thumb's centre sits one radius in from the end: in a 96x56 px track with no padding,
        // radius 28 puts it at x 68 when opened or x 28 when closed, with thumb radius 22.4.
        float thumbX = opened ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, track.centerY(), thumbRadius, paint);
    }
}
