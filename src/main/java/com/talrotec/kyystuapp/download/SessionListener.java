/*
 * Callbacks for a session: ready, progress with done/total/state, finished path, cancel,
 * completion, failure.
 */
package com.talrotec.kyystuapp.download;

public interface SessionListener {
    void onReady();

    void onProgress(int done, int total, int state);

    void onFinished(String path);

    void onCancel();

    void onComplete();

    void onFailed();
}
