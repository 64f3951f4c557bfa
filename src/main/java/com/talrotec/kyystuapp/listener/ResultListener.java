/*
 * Single callback carrying an integer result code.
 */
package com.talrotec.kyystuapp.listener;

public interface ResultListener {
	void onResult(int result);
}
