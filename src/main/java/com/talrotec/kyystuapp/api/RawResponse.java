/*
 * Carries one response from HttpRequestTask to ResponseReader: url and status at construction,
 * then the charset and body stream; body is package-private, so only code in this package sets it.
 */
package com.talrotec.kyystuapp.api;

import java.io.InputStream;

public class RawResponse {

	public static final int HTTP_OK = 200;
	public static final int ERROR_CODE_65280 = 0xff00;
	public static final int ERROR_CODE_65281 = 0xff01;

	public static enum ValueType {

		TYPE_INT, TYPE_TEXT, TYPE_LIST, TYPE_MAP, TYPE_OBJ;
	}

	public String url;
	public String charset;
	public int statusCode;
	public Object parsed;
	InputStream body;

	public RawResponse(String url, int statusCode) {
		this.url = url;
		this.statusCode = statusCode;
	}
}
