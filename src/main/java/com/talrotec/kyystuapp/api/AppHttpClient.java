/*
 * Wraps one DefaultHttpClient. newInstance is the only way to make an instance, and it applies the
 * timeouts and user agent to the wrapped client's parameters before returning it.
 */
package com.talrotec.kyystuapp.api;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The app's Apache HTTP client: the part of the platform's old AndroidHttpClient that the request
 * task uses (a client with a user agent and timeouts, its parameters, execute and close).
 */
public class AppHttpClient {

	/**
	 * Twenty seconds, used both to connect and as the socket read timeout.
	 */
	private static final int TIMEOUT_MS = 20 * 1000;

	private final DefaultHttpClient delegate = new DefaultHttpClient();

	private AppHttpClient() {
	}

	public static AppHttpClient newInstance(String userAgent) {
		AppHttpClient client = new AppHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		// A null or empty agent leaves the library's default user agent in place.
		if (userAgent != null && userAgent.length() > 0) {
			HttpProtocolParams.setUserAgent(params, userAgent);
		}
		return client;
	}

	public HttpParams getParams() {
		return delegate.getParams();
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return delegate.execute(request);
	}

	/**
	 * Shutting down the connection manager closes its connections, so the client is not used after
	 * close().
	 */
	public void close() {
		delegate.getConnectionManager().shutdown();
	}
}
