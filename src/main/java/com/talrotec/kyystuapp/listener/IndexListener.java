/*
 * Callback reporting which index was selected, as a plain int.
 */
package com.talrotec.kyystuapp.listener;

public interface IndexListener {
	void onIndexSelected(int selectedIndex);
}
