/*
 * A horizontal progress bar that paints a status label over its own bar, chosen by mState. The
 * default state shows a full bar labelled 提   交, the in-progress state a partly filled bar with a
 * percentage label for submitting or saving, and the finished state a full bar labelled 完   成.
 * setState stores the state and forces a redraw, and setProgress(progress, type) stores the
 * percentage and the wording. Each onDraw reconfigures the paint for the state and measures the
 * label. While in progress, it turns the part of the text over the filled bar white using an
 * offscreen bitmap.
 */
package com.talrotec.kyystuapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.talrotec.kyystuapp.utils.DisplayUtils;
import com.talrotec.kyystuapp.widget.myRecyclerView.ScreenUtil;
import com.talrotec.kyystuapp.xuebayi.R;

public class CustomProgressBar extends ProgressBar {
    private static final float ICON_TEXT_SPACING_DP = 5f;
    /**
     * Values accepted by setState. Any other value is drawn like STATE_DEFAULT.
     */
    public static final int STATE_DEFAULT = 101;
    public static final int STATE_DOWNLOADING = 102;
    public static final int STATE_DOWNLOAD_FINISH = 103;

    private Context mContext;

    private PorterDuffXfermode mPorterDuffXfermode;
    private Paint mPaint;//画笔
    private int mState;

    private int mType;//0表示提交作业，1表示保存作业
    /**
     * The percentage shown in the label and the width fraction of the white overlay. It is kept
     * apart from the superclass progress, which initForState can overwrite with 100.
     */
    private int mProgress;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        this.mContext = context;
        init();
    }

    public synchronized void setState(int state) {
        this.mState = state;
        //重新绘制状态下的文字
        invalidate();
    }

    public int getState() {
        return mState;
    }

    public synchronized void setProgress(int progress, int type) {
        super.setProgress(progress);
        this.mProgress = progress;
        this.mType = type;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (this.mState) {
            case STATE_DEFAULT:
                drawIconAndText(canvas,STATE_DEFAULT, false);
                break;
            case STATE_DOWNLOADING:
                drawIconAndText(canvas,STATE_DOWNLOADING, false);
                break;
            case STATE_DOWNLOAD_FINISH:
                drawIconAndText(canvas,STATE_DOWNLOAD_FINISH, true);
                break;
            default:
                drawIconAndText(canvas,STATE_DEFAULT, false);
        }
    }

    /**
     * Max 100 makes progress a direct percentage. The SRC_IN mode is built once here and attached
     * to the paint only during the overlay step.
     */
    private void init() {
        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(mContext,
                android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(ContextCompat.getDrawable(mContext,
                R.drawable.progressbar_my_bg));
        setMax(100);
        //抗锯齿
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//实心
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(ScreenUtil.sp2px(mContext, 15));
        mPaint.setTypeface(Typeface.MONOSPACE);

        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    }

    /**
     * Runs on every draw. The default and finished states force the bar full through the
     * single-argument setProgress, which leaves mProgress untouched. The in-progress state keeps
     * the bar where setProgress(int, int) put it and uses smaller green text.
     */
    private void initForState(int state) {
        switch (state) {
            case STATE_DEFAULT:

                setProgress(100);
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(ScreenUtil.sp2px(mContext, 15));
                break;
            case STATE_DOWNLOADING://提交中  0%  请稍等...
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.color_5EC343));
                mPaint.setTextSize(ScreenUtil.sp2px(mContext, 12));
                break;
            case STATE_DOWNLOAD_FINISH://完成
                setProgress(100);
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(ScreenUtil.sp2px(mContext, 12));
                break;
        }

    }

    private void drawIconAndText(Canvas canvas,int state, boolean isCenter) {
        initForState(state);
        //获取文字
        String text = getText(state);
        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        // Centres the finished label: with width 300 and a text-bounds centre x of 40, x = 150 −
        // 40 = 110. y subtracts the bounds' vertical centre, which is negative above the baseline,
        // so the text sits at mid-height.
        if (isCenter) {//downloadFinish
            //x坐标,致画笔绘制区域左下角于view的中心
            int x = getWidth() / 2 - rect.centerX();
            //y坐标,同样
            //绘制中心点y的坐标
            int y = getHeight() / 2 - rect.centerY();
            canvas.drawText(text, x, y, mPaint);
        } else {

            //绘制期间首先需要弄清楚画笔Paint绘制的坐标指的是哪个点的坐标,这里是drawText()的左下角。
            float x = getWidth() / 2 - getOffsetX(0, rect.centerX(), ICON_TEXT_SPACING_DP, true);

            float y = getHeight() / 2 - rect.centerY();

            canvas.drawText(text, x, y, mPaint);
            /**进行颜色叠加*/
            getOffsetX(0, rect.centerX(), ICON_TEXT_SPACING_DP, false);
            //downloading新建一个Bitmap
            if (state != STATE_DEFAULT) {//除去初始默认状态需要以白色复合在文字上,默认为绿色
                //以itemView的宽高创建一个bitmap(前景)
                Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing the same text at the same x and y on a view-sized bitmap makes the later
                // clip line up with the text already on the canvas.
                final Canvas bitmapCanvas = new Canvas(bitmap);
                //只绘制文字,在bitmap上绘制时这里x和y坐标需要与view绘制时一致
                bitmapCanvas.drawText(text, x, y, mPaint);//默认为绿色
                //重新初始化画笔,设置为白色
                mPaint.setXfermode(mPorterDuffXfermode);// 设置Xfermode
                mPaint.setColor(Color.WHITE);
                // With SRC_IN, the white rectangle recolours only bitmap pixels that already hold
                // text, and only within the filled width. At width 300 and 40% the rectangle spans
                // 0..120 px, so when the bitmap is drawn over the canvas, glyphs over the filled
                // bar show white and the rest stay green.
                RectF rectF=new RectF(0, 0, getWidth()*mProgress/100, getHeight());
                //绘制一个矩形用来剪裁
                bitmapCanvas.drawRect(rectF, mPaint);
                //将离屏缓存的bitmap绘制到canvas上
                canvas.drawBitmap(bitmap, 0, 0, null);
                mPaint.setXfermode(null);//清除xfermode,避免后续绘制图形、文字时出现问题
                // 回收bitmap，以避免OOM出现
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

    }

    private String getText(int state) {
        String result = "";
        switch (state) {
            case STATE_DEFAULT:
                result = "提   交";
                break;
            case STATE_DOWNLOADING://提交中...  0%  请稍等...
                // mType 0 selects the submit wording and any other value the save wording. For
                // example, type 0 at 35 reads 提交中35% 请稍等....
                if(mType==0){
                    result = "提交中"+mProgress+"% 请稍等...";
                }else{
                    result = "保存中"+mProgress+"% 请稍等...";
                }
                break;
            case STATE_DOWNLOAD_FINISH:
                result = "完   成";
                break;
            default://完成
                result = "完   成";
                break;
        }
        return result;
    }

    /**
     * 获取需要偏移的lineOffsetX
     */
    private float getOffsetX(float iconWidth, float textWidth, float spaceDp, boolean isIcon) {
        // The total label width is the spacing plus twice textWidth, and callers pass the bounds'
        // centre x as textWidth. The icon branch also subtracts spaceDp as given.
        int spacing = DisplayUtils.getInstance().dpToPx(spaceDp);
        float lineWidth = iconWidth + spacing + textWidth * 2;// 整体的宽度
        float offsetX;
        if (isIcon) {
            offsetX = lineWidth / 2 - iconWidth - spaceDp;
        } else {
            offsetX = lineWidth / 2 - iconWidth;
        }
        return offsetX;
    }

}
