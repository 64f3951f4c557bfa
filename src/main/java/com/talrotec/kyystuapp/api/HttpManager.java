/*
 * Sends requests with one shared OkHttpClient and hands results back through small callback
 * interfaces. Static post, postJson and get, plus instance getBytes and getJson, all forward to
 * the lazily built singleton. Its enqueue methods add the same three headers, one of them a
 * signature from UserSession, and queue the call asynchronously. A successful body is read on
 * OkHttp's thread and then posted to the main looper by a deliver method. Network failures and
 * non-2xx responses call onError directly on the background thread.
 */
package com.talrotec.kyystuapp.api;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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

public class HttpManager {

	/**
	 * For text bodies; onString runs on the main thread, while onError may run on OkHttp's worker
	 * thread.
	 */
	public interface StringCallback {
		public void onString(String content);

		public void onError(Exception e);
	}

	public interface BytesCallback {
		public void onBytes(byte[] bytes);

		public void onError(Exception e);
	}

	/**
	 * Used by enqueueJson; onError also receives the JSONException when the body does not parse,
	 * and that one arrives on the main thread.
	 */
	public interface JsonCallback {
		public void onJson(JSONObject json);

		public void onError(Exception e);
	}
	public interface BitmapCallback {
		public void onBitmap(Bitmap bitmap);

		public void onError(Exception e);
	}

	/**
	 * Content type of the raw JSON body sent by enqueuePostJson.
	 */
	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

	private static HttpManager instance;

	/**
	 * One OkHttpClient is shared by every request, so its connection pool and dispatcher are
	 * reused.
	 */
	private OkHttpClient client = new OkHttpClient();
	/**
	 * Bound to the main looper so the deliver methods run callbacks on the UI thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private HttpManager() {
	}

	/**
	 * Builds the singleton lazily; the second check inside the lock keeps two racing threads from
	 * each creating one.
	 */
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


	/**
	 * The json string is sent as the whole request body with the JSON media type.
	 */
	public static void postJson(String url, Map<String,String> params, String json, StringCallback callback) {
		getInstance().enqueuePostJson(url, params, json, callback);
	}

	/**
	 * Sends params as a url-encoded form POST; see enqueuePost for how null values are handled.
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
	 * The raw body bytes, not text, are handed to the callback on the main thread.
	 */
	public void getBytes(String url, BytesCallback callback) {
		getInstance().enqueueBytes(url, callback);
	}

	public void getJson(String url, JsonCallback callback) {
		getInstance().enqueueJson(url, callback);
	}

	private void enqueuePostJson(String url, Map<String,String> params, String json, final StringCallback callback) {
		FormBody.Builder formBuilder = new FormBody.Builder();
		if (params != null && !params.isEmpty()){
			for (Entry<String, String> entry : params.entrySet()){
				formBuilder.add(entry.getKey(),entry.getValue());
			}
		}
		formBuilder.build();
		RequestBody requestBody = FormBody.create(JSON_MEDIA_TYPE, json);
		// Every request carries the same three headers; the signature is generated anew from
		// UserSession each time a request is built.
		Request request = new Request.Builder().post(requestBody).addHeader("kyy_key", UserSession.getInstance().generateSignature()).addHeader("kyy_os","android").addHeader("loginType","1").url(url).build();
		client.newCall(request).enqueue(new Callback() {
			// Called on OkHttp's thread for network errors, so onError runs off the main thread
			// here and callback must be non-null.
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}

			public void onResponse(Call call, Response response) throws IOException {
				// response.body().string() reads the whole body on the worker thread before it is
				// posted to the main thread.
				if (response != null && response.isSuccessful()) {
					deliverString(response.body().string(), callback);
				} else {
					callback.onError(new Exception());
				}
			}
		});
	}

	private void enqueuePost(String url, Map<String,String> params, final StringCallback callback){
		FormBody.Builder formBuilder = new FormBody.Builder();
		if (params != null && !params.isEmpty()){
			for(Entry<String, String> entry :params.entrySet()){
				// Entries with a null value are left out of the form rather than sent empty.
				if(entry.getValue()!=null){
					formBuilder.add(entry.getKey(),entry.getValue());
				}
			}
		}
		FormBody formBody = formBuilder.build();

		Request request = new Request.Builder().post(formBody).addHeader("kyy_key", UserSession.getInstance().generateSignature()).addHeader("kyy_os","android").addHeader("loginType","1").url(url).build();
		client.newCall(request).enqueue(new Callback() {
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}

			public void onResponse(Call call, Response response) throws IOException {
				// When isSuccessful() is false, onError gets a bare Exception with no message.
				if (response != null && response.isSuccessful()) {
					deliverString(response.body().string(), callback);
				} else {
					Exception error = new Exception();
					callback.onError(error);
				}
			}
		});
	}

	private void enqueueGet(String url, final StringCallback callback) {
		// A GET has no body; the url must already hold any query string.
		Request request = new Request.Builder().addHeader("kyy_key", UserSession.getInstance().generateSignature()).addHeader("kyy_os","android").addHeader("loginType","1").url(url).build();
		client.newCall(request).enqueue(new Callback() {
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}

			public void onResponse(Call call, Response response) throws IOException {
				// When isSuccessful() is false, onError gets a bare Exception with no message.
				if (response != null && response.isSuccessful()) {
					deliverString(response.body().string(), callback);
				} else {
					callback.onError(new Exception());
				}
			}
		});
	}
	/**
	 * Same as enqueueGet, but deliverJson parses the body into a JSONObject.
	 */
	private void enqueueJson(String url, final JsonCallback callback) {
		Request request = new Request.Builder().addHeader("kyy_key", UserSession.getInstance().generateSignature()).addHeader("kyy_os","android").addHeader("loginType","1").url(url).build();
		client.newCall(request).enqueue(new Callback() {
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}

			public void onResponse(Call call, Response response) throws IOException {
				if (response != null && response.isSuccessful()) {
					deliverJson(response.body().string(), callback);
				} else {
					callback.onError(new Exception());
				}
			}
		});
	}

	/**
	 * Uses body().bytes() so binary content such as images is not decoded as text.
	 */
	private void enqueueBytes(String url, final BytesCallback callback) {
		Request request = new Request.Builder().addHeader("kyy_key", UserSession.getInstance().generateSignature()).addHeader("kyy_os","android").addHeader("loginType","1").url(url).build();
		client.newCall(request).enqueue(new Callback() {
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}

			public void onResponse(Call call, Response response) throws IOException {
				if (response != null && response.isSuccessful()) {
					deliverBytes(response.body().bytes(), callback);
				} else {
					callback.onError(new Exception());
				}
			}
		});
	}

	/**
	 * Skips a null callback, and an exception thrown inside onString is printed and swallowed so
	 * it cannot escape into the main looper.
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

	/**
	 * Same delivery rule as deliverString, for byte bodies.
	 */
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
	 * A body that is not valid JSON goes to onError.
	 */
	private void deliverJson(final String body, final JsonCallback callback) {
		// Parsing happens on the main thread inside the posted runnable, so a large body is parsed
		// on the UI thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(callback != null){
					try {
						callback.onJson(new JSONObject(body));
					} catch (JSONException e){
						e.printStackTrace();
						callback.onError(e);
					}
				}
			}
		});
	}

}
