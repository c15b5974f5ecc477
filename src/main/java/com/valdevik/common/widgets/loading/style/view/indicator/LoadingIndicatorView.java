/*
 * An abstract View that drives a subclass's indicator from one ValueAnimator. All constructors
 * chain to the three-argument one, which calls the subclass's init(). start() stops any current
 * animation, then builds a linear 0-to-1 animator lasting 500 ms whose repeat count and mode come
 * from the subclass. Each frame is passed to onUpdate and each repeat to onRepeat, and initView()
 * runs just before the animator starts.
 */
package com.valdevik.common.widgets.loading.style.view.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 自定义动画控件
 */
public abstract class LoadingIndicatorView extends View {

    public LoadingIndicatorView( Context context) {
        this( context, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init() runs inside the super constructor chain, so a subclass's own field initializers
        // have not run yet when it is called.
        init();
    }

    protected abstract void onUpdate(ValueAnimator animator);

    protected abstract void onRepeat(Animator animation);

    /**
     * Holds the most recently built animator; stop() acts only on this instance, and each start()
     * replaces it.
     */
    public ValueAnimator animator;
    private ValueAnimator startAnimator(float start, float end, long duration) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(getRepeatCount());
        // Only RESTART and REVERSE are applied; any other value from getRepeatMode() leaves the
        // animator's default repeat mode.
        if (ValueAnimator.RESTART == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else if(ValueAnimator.REVERSE == getRepeatMode()){
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onUpdate(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // The subclass hears each repeat, e.g. with a repeat count of 2 onRepeat fires
                // twice across the three passes from 0 to 1.
                onRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        // A freshly created animator is not running yet, so initView() is called just before
        // start() on each call.
        if(!animator.isRunning()){
            initView();
            animator.start();
        }
        return animator;
    }

    /**
     * dp转换
     */
    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    protected abstract void init();

    /**
     * 动画状态
     */
    protected abstract int getAnimationState();

    /**
     * 动画重复次数
     */
    protected abstract int getRepeatCount();

    /**
     * 动画重复模式
     */
    protected abstract int getRepeatMode();

    /**
     * 初始化View
     */
    protected abstract void initView();

    public void start() {
        // Stopping first leaves only the new animator driving onUpdate.
        stop();
        startAnimator(0f, 1.0f, 500);//启动动画
    }

    public void stop() {
        // Before the first start() there is no animator, so stop() does nothing.
        if (null != animator) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();

            if (getAnimationState() == 0) {
                animator.setRepeatCount(0);
                animator.cancel();
                animator.end();
            }
        }
    }
}
