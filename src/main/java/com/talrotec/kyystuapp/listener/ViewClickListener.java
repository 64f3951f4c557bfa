/*
 * Callback for a click on a grouped list item with its object.
 */
package com.talrotec.kyystuapp.listener;

import android.view.View;

public interface ViewClickListener {
	void onItemClick(View view, int position, int groupId, Object listObj);
}
