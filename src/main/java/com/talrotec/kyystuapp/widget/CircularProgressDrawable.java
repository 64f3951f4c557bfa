/*
 * Built only through Builder, whose values go straight to the Paint as a stroke of ringWidth
 * pixels in ringColor with the chosen cap, BUTT by default. setProgress stores the fraction and
 * asks for a redraw, and draw turns it into a sweep starting at the top. Alpha and colour filter
 * go to the same Paint. Progress is neither clamped nor checked.
 */
package com.talrotec.kyystuapp.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring filled clockwise from the top by its progress, a fraction from 0 to 1. "progress" is the
 * property that the progress bars' ObjectAnimator drives.
 */
public class CircularProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int ringWidth;
    private float progress;

    /**
     * Private, so instances come only from Builder.create.
     */
    private CircularProgressDrawable(int ringWidth, int ringColor, Paint.Cap cap) {
        this.ringWidth = ringWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringColor);
        paint.setStrokeCap(cap);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Asks the host view to redraw, so each animator step shows at once.
        invalidateSelf();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void draw(Canvas canvas) {
        oval.set(getBounds());
        // A stroke is centred on its path, so the oval is inset by half its width: ringWidth 10 in
        // 100 by 100 bounds puts the arc at 5 to 95, and the outer edge touches the bounds.
        oval.inset(ringWidth / 2f, ringWidth / 2f);
        // -90 degrees is the top and positive sweep runs clockwise: progress 0.25 sweeps 90
        // degrees to the right-hand side, and 1 draws the whole ring.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because everything outside the ring is left clear.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int ringWidth;
        /**
         * Defaults to 0, which is fully transparent, unless setRingColor is called.
         */
        private int ringColor;
        private Paint.Cap cap = Paint.Cap.BUTT;

        public Builder setRingWidth(int ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

        public Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public Builder setCap(Paint.Cap cap) {
            this.cap = cap;
            return this;
        }

        public CircularProgressDrawable create() {
            return new CircularProgressDrawable(ringWidth, ringColor, cap);
        }
    }
}
