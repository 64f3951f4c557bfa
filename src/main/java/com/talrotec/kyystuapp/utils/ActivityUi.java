/*
 * Static helpers that drive a shared screen layout: a title bar with a left back frame and two
 * alternative right frames, a no-data panel, a toast, window dimming and partly styled text. The
 * title-bar methods are thin wrappers that fill in defaults and all funnel into setTitleBarFull,
 * which finds views by fixed resource ids, so the calling activity's layout must contain those
 * ids. The toast and no-data methods post their work to the UI thread, so background code can call
 * them. Content width and screen height live in static fields filled on the first getContentWidth
 * call.
 */
package com.talrotec.kyystuapp.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotec.kyystuapp.xuebayi.R;

public class ActivityUi {

	/**
	 * Process-wide cache of the usable width in pixels. Zero means not yet measured. Once set it
	 * is never recomputed, even after rotation or when a different activity is passed in.
	 */
	private static int contentWidth = 0 ;
	/**
	 * Filled at the same moment as contentWidth, from the same display metrics.
	 */
	private static int screenHeight = 0 ;
	
	public static int getContentWidth(Activity context){

		if(contentWidth == 0){
			DisplayMetrics displayMetrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// 左右各留出1dp
			int offset = DisplayUtils.getInstance().dpToPx(1.0F);
			// Two 1-dp margins come off the full width: if dpToPx returns 3, a 1080-pixel display
			// yields 1074.
			contentWidth = displayMetrics.widthPixels - offset - offset;
			screenHeight = displayMetrics.heightPixels;
		}

		return contentWidth;
	}

	public static void showToast(final Activity activity, final String message) {
		if (activity != null) {
			// Posting through runOnUiThread lets worker threads call this. A null activity makes
			// the call a silent no-op.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void setTitleWithoutBack(Activity activity, String title) {
		setTitleBar(activity, title, false);
	}

	/**
	 * Wrappers like this one pass a null left listener, and setTitleBarFull then makes the back
	 * frame finish the activity.
	 */
	public static void setTitleBar(Activity activity, String title, boolean hasBack) {
		setTitleBarWithLeftListener(activity, title, hasBack, null);
	}
	
	public static void setTitleBarWithListener(final Activity activity, String title, OnClickListener l) {
		setTitleBarWithLeftListener(activity, title, true, l);
	}

	public static void setTitleBarWithLeftListener(final Activity activity, String title, boolean hasBack, OnClickListener l) {
		setTitleBarFull(activity, title, hasBack, l, 0, null, null, false);
	}

	public static void setTitleBarWithRightIcon(Activity activity, String title, boolean hasBack, int rightIcon, OnClickListener rightClickListener) {

		setTitleBarFull(activity, title, hasBack, null, rightIcon, null, rightClickListener, false);
	}

	public static void setTitleBarWithRightText(Activity activity, String title, boolean hasBack, String rightText, OnClickListener rightClickListener) {

		setTitleBarFull(activity, title, hasBack, null, 0, rightText, rightClickListener, false);
	}

	public static void setTitleBarWithRightIconText(Activity activity, String title, boolean hasBack, int rightIcon, String rightText, OnClickListener rightClickListener) {

		setTitleBarFull(activity, title, hasBack, null, rightIcon, rightText, rightClickListener, false);
	}

	public static void setTitleBarWithRightSecond(final Activity activity, String title, boolean hasBack, int rightIcon, String rightText, boolean isSecond, OnClickListener rightClickListener) {

		setTitleBarFull(activity, title, hasBack, null, rightIcon, rightText, rightClickListener, isSecond);
	}
	public static void setTitleBarWithLeftAndRight(Activity activity, String title, OnClickListener leftClickListener, int rightIcon, String rightText, boolean isSecond, OnClickListener rightClickListener){
		setTitleBarFull(activity, title, true, leftClickListener, rightIcon, rightText, rightClickListener, isSecond);
	}
	/**
	 * Every view is looked up by id on the activity and used without a null check, so a layout
	 * lacking title_view or the title frames fails with NullPointerException.
	 */
	public static void setTitleBarFull(final Activity activity, String title, boolean hasBack, OnClickListener leftClickListener, int rightIcon, String rightText, OnClickListener rightClickListener, boolean isSecond) {
		LinearLayout leftFrame = (LinearLayout) activity.findViewById(R.id.title_left_layout);
		RelativeLayout rightFrame = (RelativeLayout) activity.findViewById(R.id.title_right_layout);
		LinearLayout rightFrame02 = (LinearLayout) activity.findViewById(R.id.title_right_layout02);
		
		TextView tvTitle = (TextView) activity.findViewById(R.id.title_view);
		tvTitle.setText(title);
		if (hasBack) {
			leftFrame.setVisibility(View.VISIBLE);
			if (leftClickListener != null) {
				leftFrame.setOnClickListener(leftClickListener);
			} else {
				// Without a custom listener the back frame simply closes the current activity.
				leftFrame.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
			}
		} else {
			// INVISIBLE rather than GONE keeps the frame's space in the layout.
			leftFrame.setVisibility(View.INVISIBLE);
		}
		// The right side is hidden only when there is neither an icon (0 means none) nor non-empty
		// text. In that case no right listener is attached.
		if (rightIcon == 0 && (rightText == null || "".equals(rightText))) {
			rightFrame.setVisibility(View.INVISIBLE);
		} else {
			// isSecond chooses between two frames. The primary right frame shows either the icon
			// or the text. The second frame can show both.
			if (!isSecond) {
				rightFrame.setVisibility(View.VISIBLE);
				
				rightFrame.setOnClickListener(rightClickListener);
				
				// The icon takes precedence: with a nonzero rightIcon the text view is set to
				// GONE, even if rightText was also given.
				if (rightIcon != 0) {
					ImageView ivRight = (ImageView) activity.findViewById(R.id.title_right_iv);
					TextView tvRight = (TextView) activity.findViewById(R.id.title_right_tv);
					ivRight.setImageResource(rightIcon);
					ivRight.setVisibility(View.VISIBLE);
					tvRight.setVisibility(View.GONE);
				} else {
					if (!"".equals(rightText)) {
						ImageView ivRight = (ImageView) activity.findViewById(R.id.title_right_iv);
						TextView tvRight = (TextView) activity.findViewById(R.id.title_right_tv);
						ivRight.setVisibility(View.INVISIBLE);
						tvRight.setVisibility(View.VISIBLE);
						tvRight.setText(rightText);
					}
				}
			} else {
				// This branch hides the primary frame and only ever makes its own icon and text
				// visible, never hiding them, so views shown by an earlier call stay shown.
				rightFrame.setVisibility(View.INVISIBLE);
				rightFrame02.setVisibility(View.VISIBLE);
				
				rightFrame02.setOnClickListener(rightClickListener);
				
				if (rightIcon != 0) {
					ImageView ivRight02 = (ImageView) activity.findViewById(R.id.title_right_iv02);
					ivRight02.setImageResource(rightIcon);
					ivRight02.setVisibility(View.VISIBLE);					
				}
				if (!"".equals(rightText)) {
					TextView tvRight02 = (TextView) activity.findViewById(R.id.title_right_tv02);
					tvRight02.setVisibility(View.VISIBLE);
					tvRight02.setText(rightText);
				}
				
			}
		}
	}
	
	/**
	 * Forces the primary right frame to show text and hides its icon, leaving any earlier click
	 * listener untouched. Because it takes a CharSequence, spans from colorText or styledText are
	 * kept.
	 */
	public static void setRightText(Activity activity, CharSequence text) {
		RelativeLayout rightFrame = (RelativeLayout) activity.findViewById(R.id.title_right_layout);
		ImageView rightImg = (ImageView) activity.findViewById(R.id.title_right_iv);
		TextView rightTxt = (TextView) activity.findViewById(R.id.title_right_tv);

		rightFrame.setVisibility(View.VISIBLE);
		rightTxt.setVisibility(View.VISIBLE);
		rightImg.setVisibility(View.INVISIBLE);
		rightTxt.setText(text);
	}
	
	public static void showNoData(final Activity activity, final String message) {
		showNoDataMessage(activity, message, -1);
	}

	public static void showNoDataMessage(final Activity activity, final String message, final int resId) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					LinearLayout nodata = (LinearLayout) activity.findViewById(R.id.no_data_layout);
                    ImageView ivNoData = (ImageView)activity.findViewById(R.id.no_data_iv);
					TextView messageView = (TextView) activity.findViewById(R.id.no_data_tv);
					messageView.setText(message);
                    // resId -1 hides the icon. 0 shows the icon with whatever image the layout
                    // already holds. Any other value is set as the drawable first.
                    if(resId == -1) {
                        ivNoData.setVisibility(View.GONE);
                    } else if(resId == 0) {
                        ivNoData.setVisibility(View.VISIBLE);
                    } else {
                        ivNoData.setImageResource(resId);
                        ivNoData.setVisibility(View.VISIBLE);
                    }
					nodata.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public static void showNoDataInView(final Activity activity, final View view, final String message) {
		showNoDataInViewWithIcon(activity, view, message, -1);
	}

	/**
	 * Works like showNoDataMessage but searches inside the given view instead of the whole
	 * activity, so a sub-layout with its own no_data_layout can be targeted. The activity is only
	 * used to reach the UI thread.
	 */
	public static void showNoDataInViewWithIcon(final Activity activity, final View view, final String message, final int resId) {
		if (activity != null && view != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					LinearLayout nodata = (LinearLayout) view.findViewById(R.id.no_data_layout);
                    ImageView ivNoData = (ImageView)view.findViewById(R.id.no_data_iv);
					TextView messageView = (TextView) view.findViewById(R.id.no_data_tv);
					messageView.setText(message);
                    if(resId == -1) {
                        ivNoData.setVisibility(View.GONE);
                    } else if(resId == 0) {
                        ivNoData.setVisibility(View.VISIBLE);
                    } else {
                        ivNoData.setImageResource(resId);
                        ivNoData.setVisibility(View.VISIBLE);
                    }
					nodata.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public static void hideNoData(final Activity activity) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					LinearLayout vNodata = (LinearLayout) activity.findViewById(R.id.no_data_layout);
					// The null check lets this be called on activities whose layout has no no-data
					// panel.
					if(vNodata != null) {
						vNodata.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Unlike hideNoData, the panel must exist inside view, because its lookup result is used
	 * unchecked.
	 */
	public static void hideNoDataInView(final Activity activity, final View view) {
		if (activity != null && view != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					LinearLayout nodata = (LinearLayout) view.findViewById(R.id.no_data_layout);
					nodata.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * 设置Activity背景的透明度
	 * 
	 * @param activity
	 * @param alpha
	 */
	public static void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		// Only exactly 1 counts as opaque and clears the dim flag. Any other value, such as 0.5,
		// turns dimming on.
		if (alpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		// Writing the attributes back with setAttributes is what makes the window apply the new
		// alpha and flag.
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 设置TextView或Button的字体部分变色
	 * 
	 * @param text
	 * @param start
	 * @param end
	 * @param color
	 * @return
	 */
	public static SpannableStringBuilder colorText(String text, int start, int end, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
		// start is inclusive and end exclusive, so colorText("Total 12", 6, 8, c) colors just
		// "12". SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge unstyled.
		// Indices outside the text make setSpan throw.
		builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;

	}

	/**
	 * 设置TextView或Button的字体部分变大小
	 * 
	 * @param text
	 * @param start
	 * @param end
	 * @param size
	 * @return
	 */
	public static SpannableStringBuilder sizeText(String text, int start, int end, int size) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// The single-argument AbsoluteSizeSpan takes size in pixels, not sp or dp.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
		builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;

	}

	/**
	 * 设置TextView或Button的字体部分变大小和变色
	 * 
	 * @param text
	 * @param start
	 * @param end
	 * @param size
	 * @return
	 */
	public static SpannableStringBuilder styledText(String text, int start, int end, int color, int size) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
		// Both spans cover the same range, so that slice gets the color and the size together.
		builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;

	}

	/**
	 * 设置TextView或Button的字体部分变大小和变色
	 * 
	 * @param text
	 * @param start
	 * @param end
	 * @param size
	 * @return
	 */
	public static SpannableStringBuilder styledSpanned(Spanned text, int start, int end, int color, int size) {
		// Copying a Spanned keeps its existing spans, and the new ones are layered over the given
		// range.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
		builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	public static void resizeTextView(Activity activity, TextView tv, String text) {
		resizeTextViewTo(activity, tv, text, 200, 200);
	}

	public static void resizeTextViewTo(Activity activity, TextView tv, String text, int width, int height) {
	}
	
	
	public static View createSpacerView(Context context) {
		View v = new View(context);
		// AbsListView.LayoutParams lets the view sit in a ListView or GridView, for example as a
		// header or footer. The height is a raw 50 pixels.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,50);
		v.setLayoutParams(params);
		return v;
	}

	public static void togglePasswordVisibility(ImageView imageView, EditText editText, boolean visible) {
		editText.setTransformationMethod(visible ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
		imageView.setImageResource(visible ? R.drawable.close_password : R.drawable.see_passward);
	}
}
