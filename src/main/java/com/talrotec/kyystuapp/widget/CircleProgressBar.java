/*
 * Wraps a ring-shaped CircularProgressDrawable in an ImageView and fills it either directly
 * through setMax/setProgress or by sweeping it from 0 to 1 with a nineoldandroids ObjectAnimator.
 * The animator is built lazily in prepareAnimation and kept in currentAnimation. stopAnimation
 * cancels it, discards it and empties the ring. The listener hears the animator's start, end and
 * cancel events.
 */
package com.talrotec.kyystuapp.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.talrotec.kyystuapp.xuebayi.R;

public class CircleProgressBar extends ImageView {

    public interface OnProgressStatesListener {
        void onStart();

        void onEnd();

        void onCancel();
    }

    /**
     * Scale between caller units and the drawable's 0..1 fraction. It stays 0 until setMax is
     * called, so setMax is expected before setProgress or getProgress.
     */
    private int mMaxProgress;
    private int mDuration;
    private CircularProgressDrawable drawable;
    private OnProgressStatesListener mListener;
    private Animator currentAnimation;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.drawable = new CircularProgressDrawable.Builder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.circle_progress_ring_size))
                .setCap(Paint.Cap.ROUND)
                .setRingColor(getResources().getColor(R.color.color_5eff00)).create();
        this.setImageDrawable(this.drawable);
    }

    private void prepareAnimation() {
        drawable.setProgress(0);
        // An existing animator is reused as it is, so mDuration and the listener wiring are read
        // only when a new one is built: on the first start, or after stopAnimation has cleared the
        // previous one.
        if (currentAnimation == null) {
            // ObjectAnimator drives the drawable's property by name, calling its
            // setProgress(float) on each frame as the value runs from 0 to 1.
            currentAnimation = ObjectAnimator.ofFloat(drawable, "progress", 0f, 1f);
            this.currentAnimation.setDuration(mDuration);
            this.currentAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mListener != null)
                        mListener.onStart();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the finished animator before notifying means the next
                    // startAnimation builds a fresh one that uses the current duration.
                    stopAnimation();
                    if (mListener != null)
                        mListener.onEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (mListener != null)
                        mListener.onCancel();
                }
            });
        }
    }

    public void startAnimation() {
        prepareAnimation();
        this.currentAnimation.start();
    }

    /**
     * Does nothing when no animator exists. Otherwise it cancels the animator, which reports a
     * running animation through onCancel, then forgets it and empties the ring.
     */
    public void stopAnimation() {
        if (currentAnimation != null) {
            this.currentAnimation.cancel();
            this.currentAnimation = null;
            drawable.setProgress(0);
        }
    }

    public boolean isRunning() {
        return currentAnimation == null ? false : currentAnimation.isRunning();
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setOnProgressStatesListener(OnProgressStatesListener listener) {
        this.mListener = listener;
    }

    public OnProgressStatesListener getListener() {
        return mListener;
    }

    public void setMax(int max) {
        this.mMaxProgress = max;
    }

    public void setProgress(float progress) {
        // Converts caller units to the drawable's fraction: max 100 and progress 25 give 0.25.
        // getProgress multiplies back, so 0.25 returns 25.
        progress /= mMaxProgress;
        drawable.setProgress(progress);
    }

    public float getProgress() {
        return drawable.getProgress() * mMaxProgress;
    }
}
