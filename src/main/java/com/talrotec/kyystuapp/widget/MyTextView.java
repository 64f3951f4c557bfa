/*
 * Shrinks a text view's measured height to an estimate of the glyphs' real height, then scrolls
 * the content so the text sits centered in the smaller box. onMeasure computes both heights once,
 * and onDraw applies half their difference as a scroll offset before drawing.
 */
package com.talrotec.kyystuapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字居中显示组件
 */
public class MyTextView extends TextView {

    //获得实际TextView的高度
    private int retHeight = 0;
    //TextView原有高度
    private int originHeight = 0;

    public MyTextView(Context context) {
        super(context);
    }

    /**
     * Only this constructor, the one layout inflation calls, adds vertical centering and drops the
     * font padding.
     */
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);//vertical center
        setIncludeFontPadding(false);//cut font padding
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    protected void onDraw(Canvas canvas) {
        if (getPaint().getFontMetrics() != null) {
            // With originHeight 60 and retHeight 40 the offset is 10, which lifts the text 10
            // pixels into the trimmed box; the check avoids setting a scroll that is already in
            // place.
            if (getScrollY() != (originHeight - retHeight) / 2) {
                this.setScrollY((originHeight - retHeight) / 2);
            }
        }
        super.onDraw(canvas);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();

        if (fontMetrics != null) {
            // gap between top and ascent
            int fontHeightTop = (int) Math.abs(fontMetrics.top - fontMetrics.ascent);

            // gap between bottom and descent
            int fontHeightBottom = (int) Math.abs(fontMetrics.bottom - fontMetrics.descent);

            //font total
            int fontHeight = fontHeightTop + fontHeightBottom;

            int originHeight = getMeasuredHeight();
            int originWidth = getMeasuredWidth();

            //heights are only taken from the first measure
            if (this.originHeight == 0) {
                this.originHeight = originHeight;
            }

            //get real text height
            if (this.retHeight == 0) {
                int realHeight;
                // Text made only of characters from [0-9|.] loses a further quarter of the text
                // size, for example 10 px at size 40. Text containing g, y or p keeps its
                // descender room, and all other text loses a tenth.
                if (getText().toString().matches("^[0-9|.]+$")) {
                    realHeight = getMeasuredHeight() - fontHeight - (int) (getTextSize() * 0.25);
                } else if (getText().toString().contains("g") || getText().toString().contains("y") || getText().toString().contains("p")) {
                    realHeight = getMeasuredHeight() - fontHeight;
                } else {
                    realHeight = getMeasuredHeight() - fontHeight - (int) (getTextSize() * 0.1);
                }
                this.retHeight = realHeight;
            }

            //set measured text size
            this.setMeasuredDimension(originWidth, this.retHeight);
        }
    }
}
