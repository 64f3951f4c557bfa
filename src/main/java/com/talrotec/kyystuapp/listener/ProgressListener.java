/*
 * Callbacks for typed progress against a maximum, and enabled-state changes.
 */
package com.talrotec.kyystuapp.listener;

public interface ProgressListener {
	void onProgress(int type, int progress, int maxValue);
	void onEnabledChanged(boolean enable);
}
