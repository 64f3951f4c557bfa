/*
 * Queues POST requests that must reach the server, keeps them in shared preferences across
 * restarts, and sends them on a background thread until the server accepts each one. enqueue adds
 * a request, saves the queue and starts a PostWorker unless one is running, in which case it marks
 * that another pass is needed. The worker posts a snapshot of the queue and removes each request
 * whose JSON reply has "result" true; the rest stay queued for a later pass or the next launch.
 * The queue, the sending flag and the retry flag are shared between callers and the worker.
 */
package com.talrotec.kyystuapp.data;

import android.text.TextUtils;

import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.model.NetPostModel;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.Base64Util;
import com.talrotec.kyystuapp.utils.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BackgroundPoster {
	private static BackgroundPoster instance = null;

	private List<NetPostModel> pendingPosts;
	private PostWorker worker;
	private boolean sending = false;
	private boolean retryQueued = false;

	public static synchronized BackgroundPoster getInstance() {
		if (null == instance) {
			instance = new BackgroundPoster();
		}

		return instance;
	}

	private BackgroundPoster() {
		pendingPosts = new ArrayList<NetPostModel>();
		// Requests left from an earlier run are sent as soon as the single instance is first
		// created.
		loadPending();

		if (pendingPosts.size() > 0) {
			worker = new PostWorker();
			worker.start();
		}
	}

	private synchronized void loadPending() {
		String dataStr = SettingsPrefs.readString(MainApplication.getInstance(), "__background_post", "");
		if (!TextUtils.isEmpty(dataStr)) {
			// Entries are separated by ";", each holding the encoded url and content split by "@";
			// an entry that does not split into exactly two parts is skipped.
			String urlData[] = dataStr.split(";");
			for (int i = 0; i < urlData.length; i++) {
				String temp[] = urlData[i].split("@");
				if (temp.length == 2) {
					String url = new String(Base64Util.decode(temp[0]));
					String content = new String(Base64Util.decode(temp[1]));
					
					NetPostModel postModel = new NetPostModel();
					postModel.setUrl(url);
					postModel.setContent(content);
					
					pendingPosts.add(postModel);
				}
			}
		}
	}

	private synchronized void savePending() {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < pendingPosts.size(); i++) {
			NetPostModel postObj = pendingPosts.get(i);
			String url = postObj.getUrl();
			String content = postObj.getContent();

			// Mirrors loadPending: two requests are stored as "u1@c1;u2@c2", with no ";" after the
			// last.
			buffer.append(Base64Util.encode(url.getBytes()) + "@" + Base64Util.encode(content.getBytes()));
			if (i != pendingPosts.size() - 1) {
				buffer.append(";");
			}
		}

		// The whole queue is rewritten on every change, so an empty queue is stored as an empty
		// string.
		SettingsPrefs.writeString(MainApplication.getInstance(), "__background_post", buffer.toString());
	}

	public synchronized void enqueue(String url, String content) {
		
		NetPostModel postModel = new NetPostModel();
		postModel.setUrl(url);
		postModel.setContent(content);
		
		pendingPosts.add(postModel);
		savePending();
		if (sending) {
			retryQueued = true;
		} else {
			// Set under the lock, so a second call before the worker runs queues a retry instead of a second worker.
			sending = true;
			worker = new PostWorker();
			worker.start();
		}
	}

	private synchronized void removePending(NetPostModel postModel) {
		pendingPosts.remove(postModel);
		savePending();
	}

	class PostWorker extends Thread {
		@Override
		public void run() {
			sending = true;
			// A copy, so enqueue and removePending can change the shared list while this loop
			// walks its own snapshot; requests added meanwhile wait for the retry pass.
			List<NetPostModel> pendingPostsTemp = new ArrayList<NetPostModel>(pendingPosts);
			for (int i = 0; i < pendingPostsTemp.size(); i++) {
				NetPostModel postModel = pendingPostsTemp.get(i);
				
				NetworkClient client = new NetworkClient();
				client.addHeader("kyy_key", UserSession.getInstance().generateSignature());
				client.addHeader("kyy_os", "android");
				
				String url = postModel.getUrl();
				String content = postModel.getContent();
				try {
					byte [] result = client.postData(url, content.getBytes());
					if (null != result) {
						String json = new String(result, "UTF-8");
						
						AppLogger.logInfo("url:" + url + ", json:" + json);
						
						JSONObject jsObj = new JSONObject(json);
						// Only an explicit true "result" removes the request; a null body, a parse
						// error, any other exception or false keep it queued.
						if (jsObj.optBoolean("result")) {	//submit success
							removePending(postModel);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			sending = false;
			// One more pass runs when enqueue was called during this one, covering the new
			// requests and any that still failed.
			if (retryQueued) {
				worker = new PostWorker();
				worker.start();
				retryQueued = false;
			}
		}
	}
}
