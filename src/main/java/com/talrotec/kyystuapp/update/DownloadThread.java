/*
 * Streams a URL into a file on a worker thread and reports through the Handler it is given. A what
 * value from 0 to 100 is progress, and MSG_ERROR or MSG_FINISHED ends the run. cancel sets a flag
 * that the copy loop checks before each read. getFile stays null until the whole body has been
 * written.
 */
package com.talrotec.kyystuapp.update;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载线程
 *
 */
@SuppressLint("NewApi")
public class DownloadThread implements Runnable {
	public static final int MSG_FINISHED = -2;
	public static final int MSG_ERROR = -1;
	public static final String TAG = "DownFileThread";
	Handler handler;
	String url;
	File file;
	boolean completed;

	boolean cancelled = false;

	public DownloadThread(Handler handler, String url, String targetPath) {
		this.handler = handler;
		this.url = url;
		this.file = new File(targetPath);
		this.completed = false;
	}

	public File getFile() {
		return this.completed ? file : null;
	}

	public boolean isCompleted() {
		return this.completed;
	}

	public void cancel() {
		this.cancelled = true;
	}

	public void run() {
		// Mounted external storage is required; otherwise only MSG_ERROR is sent.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			handler.sendEmptyMessage(MSG_ERROR);
			return;
		}

		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(20000);

			inputStream = urlConnection.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (urlConnection != null) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_ERROR);
				return;
			}
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			byte[] buffer = new byte[1024];
			int len, total = urlConnection.getContentLength();
			// step is the percent per byte. With a total of 2048 bytes, step is about 0.049, so
			// 1024 bytes give a progress of 50.
			double step = 100.0 / total;
			int counter = 0, filled = 0;
			try {
				while (cancelled == false && (len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					filled += len;
					// Without a length (a chunked reply) the progress stays 0.
					int progress = total > 0 ? (int) (filled * step) : 0;
					// counter is checked before it is incremented, so a message goes out about
					// every 512 reads, roughly 512 KB with full buffers. A message is also sent
					// whenever progress reaches 100.
					if ((counter >= 512) || (progress == 100)) {
						Message msg = Message.obtain();
						msg.what = progress;
						handler.sendMessage(msg);
						counter = 0;
					}
					counter++;
				}
				// A known length must be matched exactly. An unknown length (-1) counts as
				// finished unless the run was cancelled. A cancelled run with a known length sends
				// no message at all.
				if (filled == total || (total < 0 && !cancelled)) {
					completed = true;
					handler.sendEmptyMessage(MSG_FINISHED);
				}
			} catch (IOException e) {
				handler.sendEmptyMessage(MSG_ERROR);
				e.printStackTrace();
			} finally {
				try {
					fos.close();
					bis.close();
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

}
