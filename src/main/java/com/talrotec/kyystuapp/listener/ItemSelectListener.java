/*
 * Callbacks for list item selection, plus a view's click and long click.
 */
package com.talrotec.kyystuapp.listener;

import android.view.View;
import android.widget.AdapterView;

public interface ItemSelectListener {
	void onItemSelected(View parent, AdapterView<?> list, View item, int itemIndex, long selectedId, String listTag);
	void onLongClick(View view);
	void onClick(View view);
}
