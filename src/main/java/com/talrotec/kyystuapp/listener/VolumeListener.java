/*
 * Callbacks for volume level changes and mute state changes.
 */
package com.talrotec.kyystuapp.listener;

public interface VolumeListener {
	void onVolumeChanged(int volume);
	void onMuteChanged(boolean mute);
}
