/*
 * Static helpers: a map joined into query-style text, a check for a connected network, a cache key
 * from a hash, and showing an image view.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

/**
 * Helpers of the network layer and the image loader.
 */
public class AppUtils {

	/** key=value pairs joined by "&", in the map's order, for the request log. */
	public static String mapToString(Map<String, ?> map) {
		StringBuilder sb = new StringBuilder();
		// A null or empty map gives "".
		if (map != null) {
			for (Map.Entry<String, ?> e : map.entrySet()) {
				// "&" goes only between pairs: {a=1, b=2} gives "a=1&b=2", with null values
				// written as null.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sb.toString();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or no active network counts as offline; a network that exists but is
		// not connected also gives false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The response cache's key of a request: the MD5 of its text. */
	public static String hashKey(String key) {
		// Always 32 lower-case hex characters, and the same text always gives the same key.
		return DigestUtil.digest(key);
	}

	/** Shows an image view once its picture is set. */
	public static void finishImageLoad(ImageView view) {
		view.setVisibility(View.VISIBLE);
	}
}
