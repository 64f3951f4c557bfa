/*
 * Runs one HTTP call on an AsyncTask worker and reports the outcome on the main thread through
 * ResultCallback. doRequest checks the network, shapes the request body by method and tries
 * ResponseCache. It then executes through the client from HttpClientHolder, decodes the body with
 * ResponseReader and caches it. Its return value is overloaded: a cached or decoded object means
 * success, and an Integer is an error code or HTTP status. A null return means an exception, which
 * onPostExecute maps to ERROR_PARSE. Each task clears its references in release once a result is
 * handled.
 */
package com.talrotec.kyystuapp.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;
import android.text.TextUtils;

import com.talrotec.kyystuapp.utils.AppUtils;
import com.talrotec.kyystuapp.utils.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi")
public class HttpRequestTask extends AsyncTask<Void, Void, Object> {


	/**
	 * onFailure receives either one of the codes below or a non-200 HTTP status; isFromCache tells
	 * whether the result came from ResponseCache.
	 */
	public static interface ResultCallback {
		public void onSuccess(String url, Object result, boolean isFromCache);

		public void onFailure(String url, int errorCode);
	}

	/**
	 * Reported for a null result, an undecodable body or a failure to encode GET parameters.
	 */
	public static final int ERROR_PARSE = 0x262;
	public static final int ERROR_CODE_225 = 0xe1;
	public static final int ERROR_CODE_427 = 0x1ab;
	public static final int ERROR_CODE_232 = 0xe8;
	public static final int ERROR_CODE_421 = 0x1a5;
	public static final int ERROR_CODE_520 = 0x208;
	public static final int ERROR_CODE_422 = 0x1a6;
	public static final int ERROR_CODE_423 = 0x1a7;

	/**
	 * Returned without any request when AppUtils reports no network.
	 */
	public static final int ERROR_NO_NETWORK = 0x258;

	private ResultCallback callback;
	private Context context;

	private String url;
	private Object requestBody;
	private Map<String, String> headers;

	/**
	 * Defaults to GET; the constructor keeps this default when the given method is null or blank.
	 */
	private String method = "GET";

	private String userAgent = "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
	private ResponseCache responseCache;

	private String charsetName;

	private boolean useCache;

	/**
	 * Set only on a cache hit and passed to onSuccess as isFromCache.
	 */
	private boolean fromCache;



	public HttpRequestTask(Context context, String url, ResultCallback callback, Object requestBody, String characterSet,
			boolean isCache, String method, Map<String, String> headers) {
		this.context = context;
		this.url = url;
		this.callback = callback;
		this.requestBody = requestBody;
		this.responseCache = ResponseCache.getInstance();
		this.charsetName = characterSet;
		this.useCache = isCache;
		if (method != null && method.trim().length() > 0)
			this.method = method;
		this.headers = headers;
	}

	/**
	 * Drops the callback, context and body so a finished task holds no Activity.
	 */
	private void release() {
		this.callback = null;
		this.requestBody = null;
		this.context = null;
		this.responseCache = null;
	}

	private boolean isSuccessCode(int code) {
		return code == 200;
	}

	protected Object doRequest(Void[] params) {
		Object reqObj = null;
		if (AppUtils.isNetworkAvailable(context)) {
			// For GET the body is turned into a query suffix that createRequest appends to url;
			// for POST the body goes to createRequest unchanged.
			if ("GET".equals(method))
				try {
					reqObj = RequestFactory.encodeParams(context, url, requestBody);
				} catch (Exception e) {
					e.printStackTrace();
					AppLogger.logInfo("OPPS...This device not support UTF8 encoding.[should not happened]");
					return ERROR_PARSE;
				}
			else if ("POST".equals(method))
				reqObj = requestBody;
			AppLogger.logInfo("*** request obj=" + reqObj);
			if (reqObj != null && (reqObj instanceof StringEntity))
				try {
					AppLogger.logDebug("request url:[" + url + "], request content: " + EntityUtils.toString((HttpEntity)reqObj));
				} catch (Exception e) {
					e.printStackTrace();
				}
			Object returnObj = null;
			String cacheKey = "";
			// The cache key is the hash of url plus the body text, or plus the query suffix of a GET.
			// It falls back to the hash of url alone when the body cannot be read, so the key is
			// never empty once caching is on.
			if (useCache) {
				if (reqObj != null && (reqObj instanceof StringEntity)) {
					try {
						cacheKey = url + EntityUtils.toString((HttpEntity)reqObj);
						cacheKey = AppUtils.hashKey(cacheKey);
					} catch (IOException e) {
						e.printStackTrace();
						cacheKey = "";
						AppLogger.logInfo("have IOException when get cache key");
					}
				}
				if (cacheKey.trim().length() == 0)
					cacheKey = AppUtils.hashKey(reqObj instanceof String ? url + reqObj : url);
				Object cacheValue = responseCache.get(context, cacheKey);
				if (cacheValue != null) {
					AppLogger.logInfo("retrieve response from the cache, cacheKey=" + cacheKey);
					// A cache hit is the answer: onPostExecute hands it over on the main thread,
					// and no request goes out.
					fromCache = true;
					return cacheValue;
				} else {
					AppLogger.logInfo("get empty from mResponseCache, cacheKey=" + cacheKey);
				}
			}
			AppHttpClient client = null;
			HttpUriRequest request = null;
			try {
				AppLogger.logInfo("*** url=" + url + ", reqObj=" + reqObj);
				request = RequestFactory.createRequest(url, reqObj);
				// These defaults are set first, so an entry in headers with the same name
				// overrides them.
				request.setHeader("User-Agent", userAgent);
				request.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
				request.setHeader("Accept-Encoding", "gzip");
				if (headers != null) {
					for (String key : headers.keySet()) {
						request.setHeader(key, headers.get(key));
					}

				}
				client = HttpClientHolder.getInstance().getClient();
				HttpResponse response = client.execute(request);
				int httpStatus = response.getStatusLine().getStatusCode();
				AppLogger.logInfo("request response url: " + url + ", statusCode=" + httpStatus);
				// A non-200 status is returned as an Integer and reaches onFailure as the error
				// code.
				if (HttpStatus.SC_OK != httpStatus) {
					if (request != null)
						request.abort();
					AppLogger.logInfo("1 cost cpu time is >>>> " + Debug.threadCpuTimeNanos());
					return httpStatus;
				}
				HttpEntity httpEntity = response.getEntity();
				InputStream is = null;
				Header contentEncoding = httpEntity.getContentEncoding();
				if (contentEncoding != null) {
					AppLogger.logInfo("header=" + contentEncoding.getName() + ", value=" + contentEncoding.getValue());
					// Any non-empty Content-Encoding is read as gzip, matching the Accept-Encoding
					// sent above.
					if (!TextUtils.isEmpty(contentEncoding.getValue()))
						is = new GZIPInputStream(httpEntity.getContent());
					else
						is = httpEntity.getContent();
				} else {

					is = httpEntity.getContent();
				}
				RawResponse rawResponse = new RawResponse(url, httpStatus);
				rawResponse.charset = EntityUtils.getContentCharSet(response.getEntity());
				rawResponse.body = is;
				returnObj = ResponseReader.readBody(context, rawResponse, charsetName);
				httpEntity.consumeContent();
				// ResponseReader returns null when the bytes cannot be decoded.
				if (returnObj == null) {
					returnObj = ERROR_PARSE;
					if (request != null)
						request.abort();

					AppLogger.logInfo("1 cost cpu time is >>>> " + Debug.threadCpuTimeNanos());
					return returnObj;
				}
				// Only a result decoded from the network is stored; error codes return earlier and
				// never enter the cache.
				if (useCache && cacheKey.length() > 0)
					ResponseCache.put(context, cacheKey, returnObj);
				return returnObj;
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.logInfo("@@@@@ error, exception happened:" + e.getMessage());
			} finally {
				// Runs on every path after the client is obtained, including the early returns for
				// a bad status or parse failure.
				if (client != null) {
					client.close();
				}
			}
			return null;


		} else {
			return ERROR_NO_NETWORK;
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		// The callback is skipped when the task was detached or its Activity is finishing, so no
		// UI is touched after it goes away.
		if (callback == null || context == null) {
			release();
			return;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity)context;
			if (activity.isFinishing()) {
				release();
				return;
			}
		}
		if (result == null) {
			callback.onFailure(url, ERROR_PARSE);
			release();
		} else if (result instanceof Integer) {
			int resultCode = (Integer) result;
			// An Integer equal to 200 calls neither callback method.
			if (!isSuccessCode(resultCode)) {
				callback.onFailure(url, resultCode);
				release();
			}
		} else {
			AppLogger.logInfo("result:" + result);
			callback.onSuccess(url, result, fromCache);
			release();
		}
	}

	/**
	 * Runs on the AsyncTask worker thread; onPostExecute then gets its return value on the main
	 * thread.
	 */
	@Override
	protected Object doInBackground(Void... params) {
		return doRequest(params);
	}
}
