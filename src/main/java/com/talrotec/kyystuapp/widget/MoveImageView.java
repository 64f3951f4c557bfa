/*
 * Image view moved by one point: setMPointF feeds its x and y to setX and setY.
 */
package com.talrotec.kyystuapp.widget;

import android.content.Context;
import android.graphics.PointF;
import android.widget.ImageView;

public  class MoveImageView extends ImageView{
	public MoveImageView(Context context) {
		super(context);
	}

	public void setMPointF(PointF pointF) {
		setX(pointF.x);
		setY(pointF.y);
	}
}
