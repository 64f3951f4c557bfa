/*
 * Reads the whole body stream of a RawResponse into memory in 8 KB chunks and decodes it with
 * charsetName, or with UTF-8 when that is null or blank. It returns the string, or null when
 * decoding throws. A read failure also ends in null, since the null byte array then makes the
 * String constructor fail.
 */
package com.talrotec.kyystuapp.api;

import android.content.Context;

import com.talrotec.kyystuapp.utils.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class ResponseReader {

	public static Object readBody(Context context, RawResponse result, String charsetName) {
		InputStream body = (InputStream) result.body;
		byte outputStr[] = null;
		try {
			byte buf[] = new byte[8192];
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int len;
			while ((len = body.read(buf)) != -1)
				output.write(buf, 0, len);
			outputStr = output.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			outputStr = null;
		}
		try {
			String charset;
			if (charsetName != null && charsetName.trim().length() != 0)
				charset = charsetName;
			else
				charset = "UTF-8";
			String str = new String(outputStr, charset);
			if (AppLogger.isConsoleEnabled()) {

				String url = result.url;
			}
			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
