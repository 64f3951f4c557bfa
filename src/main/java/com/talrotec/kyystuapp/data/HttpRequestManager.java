/*
 * Sends JSON requests through one shared AQuery client and logs each request and reply. postJson
 * and postWithSession post form fields, the latter adding the user's credentials, and getJson
 * issues a GET. Each wraps the caller's callback in a ForwardingCallback that logs the URL and
 * result before passing them on unchanged.
 */
package com.talrotec.kyystuapp.data;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.model.UserInfo;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestManager {
	private static HttpRequestManager instance = null;

	private AQuery client;

	public static synchronized HttpRequestManager getInstance() {
		if (instance == null) {
			instance = new HttpRequestManager();
		}

		return instance;
	}

	private HttpRequestManager() {
		// Built on the application context, so the client is not tied to any single screen.
		client = new AQuery(MainApplication.getInstance());
	}

	public void postJson(String url, Map<String, Object> fields, AjaxCallback<JSONObject> response) {
		AppLogger.logInfo("request...url=[" + url + "], postContent=[" + AppUtils.mapToString(fields) + "]");

		// Passing a field map makes AQuery send a POST, and the reply is parsed into a JSONObject.
		client.ajax(url, fields, JSONObject.class, new ForwardingCallback(response));
	}

	public void postWithSession(String url, String paramData, String scoreData, AjaxCallback<JSONObject> response) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		// With no logged-in user nothing is sent and the caller's callback is never called.
		if (userInfo != null) {
			Map<String, Object> fields = new HashMap<String, Object>();
			// When getMaxAttempts returns 1 the session key is sent, otherwise the access token;
			// never both.
			if (UserSession.getInstance().getMaxAttempts() == 1) {
				fields.put("sessionKey", userInfo.getSessionKey());
			} else {
				fields.put("kyyAccessToken", userInfo.getKyyAccessToken());
			}
			fields.put("paramData", paramData);
			fields.put("scoreData", scoreData);

			client.ajax(url, fields, JSONObject.class, new ForwardingCallback(response));
		}
	}

	/**
	 * A GET through the same client; params are not sent.
	 */
	public void getJson(String url, Map<String, Object> params, AjaxCallback<JSONObject> response) {
		AppLogger.logInfo("request...url=[" + url + "]");
		client.ajax(url, JSONObject.class, new ForwardingCallback<JSONObject>(response));
	}

	class ForwardingCallback<T> extends AjaxCallback<T> {
		private AjaxCallback<T> delegate;
		public ForwardingCallback(AjaxCallback<T> delegate) {
			this.delegate = delegate;
		}

		@Override
		public void callback(String url, T t, AjaxStatus response) {

			AppLogger.logInfo("req url:" + url);

			if (t == null) {
				AppLogger.logInfo("req result is null");
			} else {
				AppLogger.logInfo("req result is result:" + t);
			}

			if (response.getCode() == 200) {

				if (t instanceof JSONObject) {
					JSONObject json = (JSONObject)t;
				}

			}

			// The delegate receives the same url, result and status, including a null result when
			// the request failed.
			delegate.callback(url, t, response);
		}

	}

}
