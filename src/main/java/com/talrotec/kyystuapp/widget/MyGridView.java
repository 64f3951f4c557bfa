/*
 * Grid view that measures as tall as all its content instead of the height it is offered, so a
 * scrolling parent can hold the whole grid.
 */
package com.talrotec.kyystuapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}
	
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with the largest AT_MOST height so all rows are laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 fits in the 30 size bits a MeasureSpec keeps beside its two mode
		// bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
