/*
 * Keeps one shared AppHttpClient under a single fixed key, built lazily by getClient and swapped
 * by recreateClient. setGlobalHeader only affects a client already stored, so it must follow
 * getClient. release closes that client, empties the map and drops the singleton, so the next
 * getInstance starts over with a fresh holder and client.
 */
package com.talrotec.kyystuapp.api;

import java.util.WeakHashMap;

import org.apache.http.params.HttpParams;

public class HttpClientHolder {
	private static HttpClientHolder instance;
	private static String MARKET_KEY = "market";

	private WeakHashMap<String, AppHttpClient> clients;

	private HttpClientHolder() {
		clients = new WeakHashMap<String, AppHttpClient>();
	}

	public static synchronized HttpClientHolder getInstance() {
		if (instance == null) {
			instance = new HttpClientHolder();
		}
		return instance;
	}

	public synchronized void release() {

		if (clients.containsKey(MARKET_KEY)) {
			AppHttpClient client = clients.get(MARKET_KEY);
			if (client != null) {
				client.close();
			}
		}
		clients.clear();
		instance = null;
	}

	public AppHttpClient getClient() {
		AppHttpClient client = clients.get(MARKET_KEY);
		if (client == null) {
			client = AppHttpClient.newInstance("");
			clients.put(MARKET_KEY, client);
		}
		return client;
	}

	/**
	 * The new client replaces the stored one, so later getClient calls return it.
	 */
	public void recreateClient() {
		AppHttpClient client = AppHttpClient.newInstance("");
		clients.put(MARKET_KEY, client);

	}

	public void setGlobalHeader(String globalHeader) {
		AppHttpClient client = clients.get(MARKET_KEY);

		if (client != null) {
			HttpParams httpParams = client.getParams();
			httpParams.setParameter("G-Header", globalHeader);
		}
	}

}
