/*
 * Finds the position of an audio item by comparing its audio path with the given path.
 */
package com.talrotec.kyystuapp.utils;

import com.talrotec.kyybase.aidl.AudioPlayItem;

import java.util.List;

public class MediaUtil {

	/** The index of the item whose audio path is path, or -1. */
	public static int indexOfAudioItem(List<AudioPlayItem> items, String path) {
		if (items == null || path == null) {
			return -1;
		}
		for (int i = 0; i < items.size(); i++) {
			// Calling equals on path skips items with a null path, and with duplicates the first
			// match wins.
			if (path.equals(items.get(i).getAudioPath())) {
				return i;
			}
		}
		return -1;
	}
}
