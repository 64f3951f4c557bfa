/*
 * A progress bar that paints its own percentage text, white and anti-aliased, centred over the
 * bar. setProgress stores the value and rebuilds the label, and onDraw paints that label on top of
 * the standard bar unless setShowText(false) was called.
 */
package com.talrotec.kyystuapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.talrotec.kyystuapp.utils.DisplayUtils;

public class DownloadProgress extends ProgressBar {

    /**
     * Text size in dp, passed through DisplayUtils.dpToPx when the paint is built.
     */
    private float mTextSize = 18;
    private Paint mPaint;
    private boolean isShowText = true;
    /**
     * Only setProgress fills this, so onDraw expects setProgress to have run before text is drawn.
     */
    private String text_progress;

    public DownloadProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isShowText) {

            Rect r = new Rect();
            mPaint.getTextBounds(text_progress, 0, text_progress.length(), r);

            int x = getWidth() / 2 - r.width() / 2;
            // Text bounds are measured from the baseline, so centerY is negative; with height 100
            // and bounds -20..0, y = 50 - (-10) = 60.
            int y = getHeight() / 2 - r.centerY();

            canvas.drawText(text_progress, x, y, mPaint);
        }
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(DisplayUtils.getInstance().dpToPx(mTextSize));
    }

    private void setTextProgress(int progress) {
        // Truncates rather than rounds: progress 37 with max 200 gives 18.5, then "18%".
        text_progress = String.valueOf((int)(1.0f * progress / getMax() * 100)) + "%";
    }

    public void setShowText(boolean showText) {
        isShowText = showText;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Runs after super so the label follows the value the bar now holds.
        setTextProgress(progress);
    }
}
