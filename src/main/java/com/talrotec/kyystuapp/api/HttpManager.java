package com.talrotec.kyystuapp.api;

import a.ac;
import a.ad;
import a.ae;
import a.e;
import a.f;
import a.s;
import a.x;
import a.z;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.utils.AppUtils;
import com.talrotec.kyystuapp.utils.AppLogger;

import java.io.IOException;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton issuing asynchronous requests. Successful bodies are handed to callbacks on the main
 * looper through mainHandler.
 */
public class HttpManager {

	public interface StringCallback {
		public void onString(String content);

		public void onError(Exception e);
	}

	public interface BytesCallback {
		public void onBytes(byte[] bytes);

		public void onError(Exception e);
	}

	public interface JsonCallback {
		public void onJson(JSONObject json);

		public void onError(Exception e);
	}
	public interface BitmapCallback {
		public void onBitmap(Bitmap bitmap);

		public void onError(Exception e);
	}

	public static final x JSON_MEDIA_TYPE = x.b("application/json; charset=utf-8");

	private static HttpManager instance;

	private z client = new z();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private HttpManager() {
	}

	public static HttpManager getInstance() {
		if (instance == null) {
			synchronized (HttpManager.class) {
				if (instance == null) {
					instance = new HttpManager();
				}
			}
		}
		return instance;
	}


	public static void postJson(String url, Map<String,String> params, String json, StringCallback callback) {
		getInstance().enqueuePostJson(url, params, json, callback);
	}

	/**
	 * Params are logged only when present.
	 */
	public static void post(String url, Map<String,String> params, StringCallback callback) {
		if(params != null && !params.isEmpty()) {
			AppLogger.logInfo("*** url:" + url +", postContent:"+ AppUtils.mapToString(params));
		}
		getInstance().enqueuePost(url, params, callback);
	}

	public static void get(String url, StringCallback callback) {
		AppLogger.logInfo("==url:" + url);
		getInstance().enqueueGet(url, callback);
	}

	/**
	 * Delegates to the singleton, not to this instance.
	 */
	public void getBytes(String url, BytesCallback callback) {
		getInstance().enqueueBytes(url, callback);
	}

	public void getJson(String url, JsonCallback callback) {
		getInstance().enqueueJson(url, callback);
	}

	private void enqueuePostJson(String url, Map<String,String> params, String json, final StringCallback callback) {
		s.a_2 formBuilder = new s.a_2();
		if (params != null && !params.isEmpty()){
			for (Entry<String, String> entry : params.entrySet()){
				formBuilder.a(entry.getKey(),entry.getValue());
			}
		}
		formBuilder.a();
		ad requestBody = s.create(JSON_MEDIA_TYPE, json);
		// Every request carries the kyy_key value from generateSignature(), taken when the request
		// is built, together with kyy_os and loginType.
		ac request = new ac.a_2().a(requestBody).a("kyy_key", UserSession.getInstance().generateSignature()).a("kyy_os","android").a("loginType","1").a(url).d();
		client.a(request).a(new f() {
			// Errors reach the callback directly, not through mainHandler, so they may run off the
			// main thread.
			public void a(e call, IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}

			public void a(e call, ae response) throws IOException {
				if (response != null && response.d()) {
					deliverString(response.h().string(), callback);
				}
			}
		});
	}

	private void enqueuePost(String url, Map<String,String> params, final StringCallback callback){
		s.a_2 formBuilder = new s.a_2();
		if (params != null && !params.isEmpty()){
			for(Entry<String, String> entry :params.entrySet()){
				// Entries with a null value are left out of the form.
				if(entry.getValue()!=null){
					formBuilder.a(entry.getKey(),entry.getValue());
				}
			}
		}
		s formBody = formBuilder.a();

		ac request = new ac.a_2().a(formBody).a("kyy_key", UserSession.getInstance().generateSignature()).a("kyy_os","android").a("loginType","1").a(url).d();
		client.a(request).a(new f() {
			public void a(e call, IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}

			public void a(e call, ae response) throws IOException {
				// When d() is false, onError gets a bare Exception with no message.
				if (response != null && response.d()) {
					deliverString(response.h().string(), callback);
				} else {
					Exception error = new Exception();
					callback.onError(error);
				}
			}
		});
	}

	private void enqueueGet(String url, final StringCallback callback) {
		ac request = new ac.a_2().a("kyy_key", UserSession.getInstance().generateSignature()).a("kyy_os","android").a("loginType","1").a(url).d();
		client.a(request).a(new f() {
			public void a(e call, IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}

			public void a(e call, ae response) throws IOException {
				// When d() is false, nothing is reported to the callback.
				if (response != null && response.d()) {
					deliverString(response.h().string(), callback);
				}
			}
		});
	}
	private void enqueueJson(String url, final JsonCallback callback) {
		ac request = new ac.a_2().a("kyy_key", UserSession.getInstance().generateSignature()).a("kyy_os","android").a("loginType","1").a(url).d();
		client.a(request).a(new f() {
			public void a(e call, IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}

			public void a(e call, ae response) throws IOException {
				if (response != null && response.d()) {
					deliverJson(response.h().string(), callback);
				}
			}
		});
	}

	private void enqueueBytes(String url, final BytesCallback callback) {
		ac request = new ac.a_2().a("kyy_key", UserSession.getInstance().generateSignature()).a("kyy_os","android").a("loginType","1").a(url).d();
		client.a(request).a(new f() {
			public void a(e call, IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}

			public void a(e call, ae response) throws IOException {
				if (response != null && response.d()) {
					deliverBytes(response.h().bytes(), callback);
				}
			}
		});
	}

	/**
	 * Callback exceptions are caught and printed so they do not propagate into the main looper.
	 */
	private void deliverString(final String body, final StringCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(callback != null){
					try {
						callback.onString(body);
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void deliverBytes(final byte[] bytes, final BytesCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(callback != null){
					try {
						callback.onBytes(bytes);
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * A body that is not valid JSON is only printed. The callback then gets neither onJson nor
	 * onError.
	 */
	private void deliverJson(final String body, final JsonCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(callback != null){
					try {
						callback.onJson(new JSONObject(body));
					} catch (JSONException e){
						e.printStackTrace();
					}
				}
			}
		});
	}

}
