/*
 * Every caller shares one static HashMap that lives as long as the process. get and put both lock
 * it; a missing key gives null, and putting an existing key replaces its value.
 */
package com.talrotec.kyystuapp.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The request task's cache of parsed responses for the life of the process, by cache key.
 */
public class ResponseCache {

	private static final ResponseCache instance = new ResponseCache();
	private static final Map<String, Object> entries = new HashMap<String, Object>();

	public static ResponseCache getInstance() {
		return instance;
	}

	public Object get(Context context, String key) {
		synchronized (entries) {
			return entries.get(key);
		}
	}

	public static void put(Context context, String key, Object value) {
		synchronized (entries) {
			entries.put(key, value);
		}
	}
}
