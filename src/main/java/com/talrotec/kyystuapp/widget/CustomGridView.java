/*
 * A GridView that measures every row at once, so its height covers all items instead of scrolling
 * within a fixed height.
 */
package com.talrotec.kyystuapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context) {
		super(context);
	}

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits beside MeasureSpec's two mode bits.
     * AT_MOST with this size lets the grid take its full content height.
     */
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        // 高度不受限制,展开显示全部内容
        int expandSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
  
    } 


}
