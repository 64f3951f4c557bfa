/*
 * Callback pair for attaching and detaching an IMediaService listener.
 */
package com.talrotec.kyystuapp.listener;

import com.talrotec.kyybase.aidl.IMediaService;

public interface AidlListenerRegistry {
	void register(IMediaService aidlListener);
	void unregister(IMediaService aidlListener);
}
