/*
 * Callbacks for audio loading start, finish, progress and track-type changes.
 */
package com.talrotec.kyystuapp.listener;

public interface PlaybackListener {
	void onLoadStart();
	void onLoadFinish();
	void onTrackChanged(int audioType);
	void onLoadProgress(int progress);
}
