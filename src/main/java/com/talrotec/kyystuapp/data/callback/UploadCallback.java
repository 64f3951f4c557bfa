/*
 * A single-method interface that callers implement to receive the outcome.
 */
package com.talrotec.kyystuapp.data.callback;

/**
 * Told whether an upload of the debug data succeeded.
 */
public interface UploadCallback {
	void onResult(boolean success);
}
