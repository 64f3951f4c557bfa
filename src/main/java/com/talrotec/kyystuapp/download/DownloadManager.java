/*
 * Keeps one shared list of tasks and a map from task to listener, both guarded by the manager's
 * lock, and runs every start on its own new thread. Stopping is cooperative: stopDownload and
 * removeTask only raise the task's stopped flag, which the running thread checks between chunks.
 * Register a listener with addListener before startDownload, since the thread uses only the
 * listener it found at start.
 */
package com.talrotec.kyystuapp.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches each task's URL into its folder and file name on a background thread, and reports to the
 * task's SessionListener: onReady, onProgress(done, total, state) as bytes arrive, onFinished(path)
 * once the file is complete, onFailed when the download fails, onCancel and onComplete when it is
 * stopped.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private final Map<DownloadTask, SessionListener> listeners = new HashMap<DownloadTask, SessionListener>();

    /**
     * Synchronized so two first calls cannot create two managers.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized void addListener(DownloadTask task, SessionListener listener) {
        listeners.put(task, listener);
    }

    public synchronized List<DownloadTask> getTaskList() {
        // Returns a copy, so callers can iterate it while downloads are added or removed.
        return new ArrayList<DownloadTask>(tasks);
    }

    public void startDownload(final DownloadTask task) {
        final SessionListener listener;
        synchronized (this) {
            // DownloadTask keeps Object's equals, so this only skips the very same task object.
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
            listener = listeners.get(task);
        }
        // Cleared before the thread starts, so a task stopped earlier can run again.
        task.stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(task, listener);
            }
        }, "download").start();
    }

    private void fetch(DownloadTask task, SessionListener listener) {
        if (listener != null) {
            listener.onReady();
        }
        File file = task.getFile();
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status but 200, 206 included, goes to the catch: the file is deleted and
            // onFailed is called.
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length, and listeners then get -1 as total every
            // time.
            int total = conn.getContentLength();
            int done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    // Checked after each read, so a stop takes effect within one 8192-byte chunk.
                    // This path skips onFinished and onFailed and leaves the bytes already written
                    // in the file.
                    if (task.stopped) {
                        if (listener != null) {
                            listener.onCancel();
                            listener.onComplete();
                        }
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress(done, total, DownloadState.DOWNLOADING.ordinal());
                    }
                }
            }
            if (listener != null) {
                listener.onFinished(file.getAbsolutePath());
            }
        } catch (Exception e) {
            // Catches everything in the try, including exceptions thrown by the listener's
            // onProgress or onFinished, and those too delete the file.
            file.delete();
            if (listener != null) {
                listener.onFailed();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void stopDownload(DownloadTask task) {
        task.stopped = true;
    }

    public synchronized void removeTask(DownloadTask task) {
        task.stopped = true;
        tasks.remove(task);
        listeners.remove(task);
    }

    /**
     * Unlike removeTask, this leaves the stopped flag as it is.
     */
    public synchronized void completeTask(DownloadTask task) {
        tasks.remove(task);
        listeners.remove(task);
    }
}
