/*
 * Draws a stroked ring and a filled ball each frame from value and backward. getRepeatCount and
 * getRepeatMode ask for endless restarting repeats, so value runs 0 to 1 again and again. onRepeat
 * flips backward each time, so alternate hops mirror the path and the ball travels back. initView
 * resets both fields so motion starts at the left.
 */
package com.valdevik.common.widgets.loading.style.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.valdevik.common.widgets.loading.style.view.indicator.LoadingIndicatorView;

/**
 * Loading animation: a ball that hops across the inside of a ring, left to right and back.
 */
public class LVPlayBall extends LoadingIndicatorView {

    // Set in init(), which runs inside the super constructor, so these have no initializers.
    private Paint viewPaint;
    private Paint ballPaint;
    /** Progress of the current hop, 0..1. */
    private float value;
    /** Every other hop runs from right to left. */
    private boolean backward;

    public LVPlayBall(Context context) {
        super(context);
    }

    public LVPlayBall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LVPlayBall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both paints start white; setViewColor and setBallColor replace the colours later and redraw.
     */
    @Override
    protected void init() {
        viewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        viewPaint.setStyle(Paint.Style.STROKE);
        viewPaint.setStrokeWidth(dpToPx(2));
        viewPaint.setColor(Color.WHITE);
        ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ballPaint.setStyle(Paint.Style.FILL);
        ballPaint.setColor(Color.WHITE);
    }

    /** Colour of the ring. */
    public void setViewColor(int color) {
        viewPaint.setColor(color);
        invalidate();
    }

    public void setBallColor(int color) {
        ballPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Subtracting the stroke width keeps the ring's stroke inside the smaller dimension; in a
        // 200x100 px view with a 4 px stroke, the radius is 46.
        float radius = Math.min(centerX, centerY) - viewPaint.getStrokeWidth();
        // A view too small for the stroke, or not yet laid out, draws nothing.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(centerX, centerY, radius, viewPaint);

        // With radius 100, the ball has radius 20 and span 60. Its centre moves from centerX-60 to
        // centerX+60 and peaks at centerY-30, so the whole ball stays inside the ring.
        float ballRadius = radius / 5f;
        float span = radius - 2 * ballRadius;
        // Mirroring t, not the animator, keeps one 0-to-1 animation for both directions: at value
        // 0.25, a backward hop is at t 0.75, right of centre.
        float t = backward ? 1f - value : value;
        // Parabolic hop: low at both ends, highest half way across.
        float x = centerX - span + 2 * span * t;
        // 4t(1-t) is 0 at both ends and 1 at t 0.5, lifting the ball by exactly span at the top.
        float y = centerY + span / 2 - 4 * span * t * (1 - t);
        canvas.drawCircle(x, y, ballRadius, ballPaint);
    }

    @Override
    protected void onUpdate(ValueAnimator animator) {
        // Stores the progress and redraws; the cast requires the animator to produce Float values.
        value = (float) animator.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onRepeat(Animator animation) {
        // Runs at each restart, so the next 0-to-1 pass of value is drawn in the other direction.
        backward = !backward;
    }

    @Override
    protected int getAnimationState() {
        return 0;
    }

    @Override
    protected int getRepeatCount() {
        return ValueAnimator.INFINITE;
    }

    @Override
    protected int getRepeatMode() {
        // With RESTART, value jumps back to 0 after every hop instead of running down; the
        // reversal is done through backward.
        return ValueAnimator.RESTART;
    }

    @Override
    protected void initView() {
        // Puts the ball back at the left end, hopping rightwards.
        value = 0f;
        backward = false;
    }
}
