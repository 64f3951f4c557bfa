package com.talrotec.kyystuapp.data;

import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.model.UserInfo;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestManager {
	private static HttpRequestManager instance = null;

	private com.b.a_2 client;

	public static synchronized HttpRequestManager getInstance() {
		if (instance == null) {
			instance = new HttpRequestManager();
		}

		return instance;
	}

	private HttpRequestManager() {
		client = new com.b.a_2(MainApplication.getInstance());
	}

	public void postJson(String url, Map<String, Object> fields, com.b.b.b_2<JSONObject> response) {
		AppLogger.logInfo("request...url=[" + url + "], postContent=[" + AppUtils.mapToString(fields) + "]");

		client.a(url, fields, JSONObject.class, new ForwardingCallback(response));
	}

	public void postWithSession(String url, String paramData, String scoreData, com.b.b.b_2<JSONObject> response) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, Object> fields = new HashMap<String, Object>();
			if (UserSession.getInstance().getMaxAttempts() == 1) {
				fields.put("sessionKey", userInfo.getSessionKey());
			} else {
				fields.put("kyyAccessToken", userInfo.getKyyAccessToken());
			}
			fields.put("paramData", paramData);
			fields.put("scoreData", scoreData);

			client.a(url, fields, JSONObject.class, new ForwardingCallback(response));
		}
	}

	class ForwardingCallback<T> extends com.b.b.b_2<T> {
		private com.b.b.b_2<T> delegate;
		public ForwardingCallback(com.b.b.b_2<T> delegate) {
			this.delegate = delegate;
		}

		@Override
		public void a(String url, T t, com.b.b.c response) {

			AppLogger.logInfo("req url:" + url);

			if (t == null) {
				AppLogger.logInfo("req result is null");
			} else {
				AppLogger.logInfo("req result is result:" + t);
			}

			if (response.h() == 200) {

				if (t instanceof JSONObject) {
					JSONObject json = (JSONObject)t;
				}

			}

			delegate.a(url, t, response);
		}

	}

}
