/*
 * Builds a titled dialog from the dialog_custom layout. Its buttons, separator and optional
 * progress row start hidden and are switched on by chained setters, each of which returns the
 * dialog so calls can be strung together before show(). Static helpers assemble ready-made
 * variants: a score-rule popup with inline icons, an update prompt that starts a download service
 * or, when the update is forced, quits the app, and a one-button warning. The constructor must
 * finish setting the content view and looking up the views in initDialog before any setter runs,
 * since every setter writes to those views.
 */
package com.talrotec.kyystuapp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.update.DownloadServices;
import com.talrotec.kyystuapp.utils.ActivityUi;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.DisplayUtils;
import com.talrotec.kyystuapp.xuebayi.R;

/**
 * 1.自定义的dialog
 */
public class CustomDialog extends Dialog {

    private Button left_btn, right_btn;
    private TextView title_tv, content_tv;
    private LinearLayout interval_layout;
    private TextView progressbar_tv;
    private ProgressBar progressbar;
    private RelativeLayout progressbar_layout;
    private Context mContext;
    /**
     * initDialog reads this flag, so the constructor assigns it before calling initDialog. When it
     * is true, the progress row replaces the content text.
     */
    private boolean isShowProgress = false;

    public CustomDialog(Context context,boolean isShowProgress, boolean cancelable) {
        super(context, R.style.mydialog2);
        mContext = context;
        this.isShowProgress = isShowProgress;
        this.setCanceledOnTouchOutside(cancelable);
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_custom);
        this.setCancelable(cancelable);
        // Needs the content view set on the line above, since it looks up the child views by id.
        initDialog(context);
    }

    public CustomDialog(Context context) {
        // Both the back key and an outside touch can close this dialog, and it has no progress
        // row.
        this(context, true);
    }

    public CustomDialog(Context context, boolean cancelable) {
        this(context,false,cancelable);
    }


    /**
     * Shows the rules in a full-width PopupWindow rather than a CustomDialog. The popup is placed
     * at rootView's on-screen position and dims the activity window while it is open.
     */
    public static void showScoreRuleDialog(final Activity activity, View rootView) {
        // Each img src carries a drawable resource id as a decimal string, which the ImageGetter
        // parses back. Literal less-than signs are written as &lt; so the HTML parser keeps them
        // as text.
        String str = "单part练习得分>80分,奖励1片<img src='" + R.drawable.ach_icon160809 + "'/>；60分&lt;得分&lt;80分,奖励0.5片<img src='" + R.drawable.ach_icon160809 + "'/>；得分&lt;60分,不奖励；集齐6片<img src='" + R.drawable.ach_icon160809 + "'/>=1棵<img src='" + R.drawable.tree_icon160809 + "'/>(单个句子或单词练习暂不记录)";

        View popupView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_score_rule, null);
        TextView title = popupView.findViewById(R.id.dialog_title_tv);
        title.setText("积分规则:");
        TextView content = popupView.findViewById(R.id.dialog_content_tv);
        content.setText(Html.fromHtml(str, new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // Sets the bounds of each inline icon. At density 2 with a 40 px wide icon, the
                // bounds are left 4, top -40, right 80, bottom 4, giving a 76 × 44 px box. The
                // right edge is an absolute coordinate, so the width is twice the intrinsic width
                // minus the left inset.
                int left = DisplayUtils.getInstance().dpToPx(2f);
                int top = DisplayUtils.getInstance().dpToPx(-20f);
                int bottom =  DisplayUtils.getInstance().dpToPx(2f);

                // Throws NumberFormatException for any src that is not a decimal integer. Every
                // src in str is a resource id, so each one parses.
                int resId = Integer.parseInt(source);
                Drawable drawable = activity.getResources().getDrawable(resId);
                if (drawable != null)
                    drawable.setBounds(left, top, drawable.getIntrinsicWidth() * 2, bottom);
                return drawable;
            }
        }, null));
        final PopupWindow popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A non-null background lets the popup close on outside touches on older platform
        // versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        popWindow.setAnimationStyle(R.style.anim_popupwindow);
        // Draws the popup 40 px below rootView's top-left screen corner. Gravity.NO_GRAVITY makes
        // the coordinates absolute screen offsets.
        popWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, location[0], location[1] + 40);
        // Only the dismiss listener below undoes the half-alpha dimming, so every path that closes
        // the popup restores full alpha.
        ActivityUi.setWindowAlpha(activity, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ActivityUi.setWindowAlpha(activity, 1f);
            }
        });
    }

    /**
     * context must be an Activity because it is cast for runOnUiThread. isForce "1" makes the
     * update mandatory: the dialog cannot be cancelled and the left button quits the app.
     */
    public static void showUpdateDialog(final Context context, final String isForce, final String downloadUrl, final String description) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A forced update ("1") builds a dialog that neither the back key nor an outside
                // touch can close, leaving the two buttons as the only way out. Any other value,
                // including null, stays cancelable.
                boolean cancelable = true;
                if("1".equals(isForce)){
                    cancelable = false;
                }else{
                    cancelable = true;
                }
                final CustomDialog dialog = new CustomDialog(context,cancelable);
                dialog.setTitle("版本更新").setContent(Html.fromHtml(description)).initLeftBtn("取消").initRightBtn("下载").setRightBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 进行下载
                        DownloadServices.downloadUrl = downloadUrl;
                        // The URL reaches the download service through its static field, so it
                        // must be set before startService.
                        Intent intent = new Intent(context, DownloadServices.class);
                        context.startService(intent);
                        dialog.dismiss();
                    }
                }).setLeftBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
						AppLogger.logInfo("isForce:" +  isForce);
                        if("1".equals(isForce)){//强制更新，且不更新的话，强制推出当前程序
                            try {
                                // The logout broadcast goes out first. sendBroadcast returns at
                                // once, so the process is killed on a separate thread after a 500
                                // ms pause, which gives receivers a chance to run before the
                                // process ends.
                                Intent intent = new Intent();
                                intent.setAction(AppConfig.logoutAction);
                                context.sendBroadcast(intent);
                                new Thread(new Runnable(){
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(500);
                                            Process.killProcess(Process.myPid());
                                            System.exit(0);
                                        } catch (Exception e) {

                                        }
                                    }

                                }).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
						
                    }
                });
                // Left-aligns the release notes rendered from description's HTML instead of
                // keeping the layout's gravity.
                dialog.getContentTv().setGravity(Gravity.LEFT);
                dialog.show();
            }
        });

    }

    /**
     * output:显示警告框：只有确定按钮
     */
    public static void showWarnDialog(Context context, String content) {
        final CustomDialog dialog = new CustomDialog(context);
        // An outside touch does not close the warning, but the back key still does, because the
        // single-argument constructor makes the dialog cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("温馨提示").setContent(content).initRightBtn("确定", R.drawable.confirm_btnbg).setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * output:初始化dialog
     */
    private void initDialog(Context context) {
        interval_layout = findViewById(R.id.interval_layout);
        progressbar_layout= findViewById(R.id.progressbar_layout);
        progressbar= findViewById(R.id.progressbar);
        left_btn = findViewById(R.id.dialog_left_btn);
        right_btn = findViewById(R.id.dialog_right_btn);
        title_tv = findViewById(R.id.dialog_title_tv);
        content_tv = findViewById(R.id.dialog_content_tv);
        progressbar_tv= findViewById(R.id.progressbar_tv);
        // Both buttons and their separator start hidden. initLeftBtn and initRightBtn reveal them,
        // so the dialog shows only the buttons that were configured.
        left_btn.setVisibility(View.GONE);
        right_btn.setVisibility(View.GONE);
        interval_layout.setVisibility(View.GONE);
        // Lets text taller than the view scroll by dragging.
        content_tv.setMovementMethod(new ScrollingMovementMethod());

        if(isShowProgress){
            progressbar_layout.setVisibility(View.VISIBLE);
            content_tv.setVisibility(View.GONE);
        }

    }

    /**
     * input:title用来填充title_tv
     */
    public CustomDialog setTitle(String title) {
        title_tv.setText(title);
        return this;
    }

    /**
     * input:content用来设置content_tv
     */
    public CustomDialog setContent(String content) {
        // Making the content visible also undoes the hiding done for progress dialogs, so calling
        // this on one shows the text and the progress row together.
        content_tv.setVisibility(View.VISIBLE);
        content_tv.setText(content);
        return this;
    }

    public CustomDialog setContent(Spanned content) {
        content_tv.setVisibility(View.VISIBLE);
        content_tv.setText(content);
        return this;
    }
    /**
     * input:content用来设置content_tv
     */
    public CustomDialog setHighLightContent(String content,int start,int end,int color) {
        content_tv.setVisibility(View.VISIBLE);
        SpannableStringBuilder ssb=new SpannableStringBuilder(content);
        ForegroundColorSpan span=new ForegroundColorSpan(color);
        // start and end are character offsets into content, with end exclusive: "abcdef" with 2
        // and 4 colours "cd". Offsets outside the text make setSpan throw
        // IndexOutOfBoundsException.
        ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content_tv.setText(ssb);
        return this;
    }

    /**
     * input:String:按钮的文字
     */
    public CustomDialog initLeftBtn(String context) {
        left_btn.setText(context);
        left_btn.setVisibility(View.VISIBLE);
        // The separator appears only when both buttons are visible, so whichever of initLeftBtn or
        // initRightBtn runs second turns it on. Nothing hides it again.
        if (left_btn.getVisibility() == View.VISIBLE && right_btn.getVisibility() == View.VISIBLE)
            interval_layout.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog initLeftBtn(String context,int res) {
        left_btn.setText(context);
        left_btn.setBackgroundResource(res);
        left_btn.setVisibility(View.VISIBLE);
        if (left_btn.getVisibility() == View.VISIBLE && right_btn.getVisibility() == View.VISIBLE)
            interval_layout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * input:String:按钮的文字
     */
    public CustomDialog initRightBtn(String context) {
        right_btn.setText(context);
        right_btn.setVisibility(View.VISIBLE);
        if (left_btn.getVisibility() == View.VISIBLE && right_btn.getVisibility() == View.VISIBLE)
            interval_layout.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog initRightBtn(String context,int res) {
        right_btn.setText(context);
        right_btn.setBackgroundResource(res);
        right_btn.setVisibility(View.VISIBLE);
        if (left_btn.getVisibility() == View.VISIBLE && right_btn.getVisibility() == View.VISIBLE)
            interval_layout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * input:OnClickListener：按钮的监听
     */
    public CustomDialog setLeftBtnListener(View.OnClickListener listener) {
        left_btn.setOnClickListener(listener);
        return this;
    }

    /**
     * input:OnClickListener：按钮的监听
     */
    public CustomDialog setRightBtnListener(View.OnClickListener listener) {
        right_btn.setOnClickListener(listener);
        return this;
    }

    public TextView getContentTv() {
        return content_tv;
    }


    public void setProgress(int current,int total){
        if(total!=0){
            // Converts to a whole percent by integer division: 3 of 8 gives 300 / 8 = 37. A total
            // of 0 is ignored and leaves the bar and the label unchanged.
            progressbar.setProgress(current*100/total);
            progressbar_tv.setText(current*100/total+"%");
        }
    }
    @Override
    public void dismiss() {
        // Any exception from the platform dismiss, for example when the window is no longer
        // attached, is printed instead of thrown. Callers such as click handlers therefore never
        // see it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
