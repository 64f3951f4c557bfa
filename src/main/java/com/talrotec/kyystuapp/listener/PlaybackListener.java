package com.talrotec.kyystuapp.listener;

public interface PlaybackListener {
	void onStart2();
	void onStop2();
	void onTrackChanged(int audioType);
	void onSeek(int p);
}
