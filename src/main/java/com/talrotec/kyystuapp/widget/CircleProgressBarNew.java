/*
 * Uses the same lazy animator lifecycle as the round-capped ring, but with its own ring-width
 * dimension, flat (butt) ends and a gray colour. Its animation counts down from a full ring (1) to
 * empty (0). Listeners are typed as CircleProgressBar.OnProgressStatesListener, so callers
 * register one listener type for both widgets.
 */
package com.talrotec.kyystuapp.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.talrotec.kyystuapp.xuebayi.R;

public class CircleProgressBarNew extends ImageView {

    public interface OnProgressStatesListener {
        void onStart();

        void onEnd();

        void onCancel();
    }

    private int mMaxProgress;
    private int mDuration;
    private CircularProgressDrawable drawable;
    /**
     * Declared with CircleProgressBar's listener interface rather than the one nested here, so
     * setOnProgressStatesListener and getListener take and return that type.
     */
    private CircleProgressBar.OnProgressStatesListener mListener;
    private Animator currentAnimation;

    public CircleProgressBarNew(Context context) {
        this(context, null);
    }

    public CircleProgressBarNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBarNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.drawable = new CircularProgressDrawable.Builder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.circle_progress_ring_size_13))
                .setCap(Paint.Cap.BUTT)
                .setRingColor(getResources().getColor(R.color.background_gray)).create();
        this.setImageDrawable(this.drawable);
    }

    private void prepareAnimation() {
        // This reset to 0 is replaced by the animator's start value of 1 once the animator starts.
        // The reset holds only until the first animated value is applied.
        drawable.setProgress(0);
        if (currentAnimation == null) {
            //进度从1递减到0
            currentAnimation = ObjectAnimator.ofFloat(drawable, "progress", 1f, 0f);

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
                    // At the natural end the drawable already sits at 0. stopAnimation drops the
                    // finished animator, so the next start builds a new one with the current
                    // mDuration.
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
     * Does nothing without an animator. Otherwise it cancels the animator, which fires onCancel
     * for a running animation, then forgets it and leaves the ring empty.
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

    public void setOnProgressStatesListener(CircleProgressBar.OnProgressStatesListener listener) {
        this.mListener = listener;
    }

    public CircleProgressBar.OnProgressStatesListener getListener() {
        return mListener;
    }

    public void setMax(int max) {
        this.mMaxProgress = max;
    }

    public void setProgress(float progress) {
        // Uses the same scaling as the other ring: with max 60 and progress 15 the drawable gets
        // 0.25, and getProgress returns 0.25 × 60 = 15. setMax must run first, because
        // mMaxProgress starts at 0.
        progress /= mMaxProgress;
        drawable.setProgress(progress);
    }

    public float getProgress() {
        return drawable.getProgress() * mMaxProgress;
    }
}
