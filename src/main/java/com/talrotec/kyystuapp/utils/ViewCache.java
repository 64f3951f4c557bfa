/*
 * Caches child-view lookups in a SparseArray stored as the parent's tag, so repeated finds skip
 * findViewById. The parent's tag must therefore hold nothing else.
 */
package com.talrotec.kyystuapp.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {

	public static <T extends View> T findViewByIdCached(View parent, int resId) {
		SparseArray<View> viewArray = (SparseArray<View>) parent.getTag();
		if (viewArray == null) {
			viewArray = new SparseArray<View>();
			parent.setTag(viewArray);
		}
		View v = viewArray.get(resId);
		if (v == null) {
			v = parent.findViewById(resId);
			viewArray.put(resId, v);
		}
		return (T) v;
	}
}
