/*
 * Turns a caller's request object into an HttpClient request or a query string. encodeParams
 * prepares GET parameters as a string suffix. createRequest appends such a string to the url for a
 * GET, or builds a POST from a MultipartEntityBuilder. The remaining helpers convert maps to JSON
 * and lists to form entities, and escape XML text.
 */
package com.talrotec.kyystuapp.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.talrotec.kyystuapp.utils.AppLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

public class RequestFactory {

	public static Map<String, String> defaultParams = new HashMap<String, String>();
	/**
	 * Pairs of text and replacement; the ampersand comes first so entities added later, such as
	 * &lt;, are not escaped again into &amp;lt;.
	 */
	private static final String xmlEscapes[] = { "&", "&amp;", "\"", "&quot;", "'", "&apos;", "<", "&lt;", ">", "&gt;" };

	/**
	 * Only a HashMap becomes JSON; null or any other type yields an empty string, as does a map
	 * whose put fails.
	 */
	private static String toJsonString(Object obj) {
		String content = "";
		if (obj == null)
			return "";
		if (obj instanceof HashMap)
			try {
				JSONObject jsonObj = new JSONObject();
				HashMap map = (HashMap) obj;
				Set keys = map.keySet();
				for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
					Object key = iterator.next();
					jsonObj.put((String) key, map.get(key));
				}
				content = jsonObj.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return content;
	}

	private static String buildXmlString(Context context, Object reqObj) {
		return "";
	}

	/**
	 * Returns null unless reqObj is an ArrayList of NameValuePair; reqType is not read.
	 */
	private static UrlEncodedFormEntity buildFormEntity(int reqType, Object reqObj) throws UnsupportedEncodingException {
		UrlEncodedFormEntity formEntity = null;
		if (reqObj instanceof ArrayList)
			formEntity = new UrlEncodedFormEntity((ArrayList<NameValuePair>) reqObj, "UTF-8");
		return formEntity;
	}

	private static StringEntity buildJsonEntity(Context context, Object reqObj) throws UnsupportedEncodingException {
		StringEntity jsonEntity = null;
		String json = toJsonString(reqObj);
		jsonEntity = new StringEntity(json, "UTF-8");
		return jsonEntity;
	}

	/**
	 * Any other reqObj type, including null, leaves the result null.
	 */
	public static HttpUriRequest createRequest(String reqUrl, Object reqObj) throws IOException {
		HttpUriRequest request = null;
		AppLogger.logInfo("### params:" + reqObj);
		if (reqObj instanceof String) {
			AppLogger.logDebug(" return httpGet, reqUrl=" + reqUrl + reqObj);
			request = new HttpGet(reqUrl + reqObj);
		} else if (reqObj instanceof MultipartEntityBuilder) {
			MultipartEntityBuilder multipartEntityBuilder = (MultipartEntityBuilder) reqObj;
			HttpPost httpPost = new HttpPost(reqUrl);
			request = httpPost;
			httpPost.setEntity(multipartEntityBuilder.build());
			AppLogger.logDebug(" return httpPost, mReqUrl:" + reqUrl);
		}
		return request;
	}

	public static Object encodeParams(Context context, String baseUrl, Object params) throws UnsupportedEncodingException {
		Object getReqObj = null;

		// Each pair adds '&name=value' without encoding, so [(a,1),(b,2)] gives '&a=1&b=2', which
		// createRequest appends to the url as is.
		if (params instanceof List) {
			List list = (List) params;
			StringBuffer buffer = new StringBuffer();
			for (Object item : list) {
				NameValuePair param = (NameValuePair) item;
				buffer.append("&" + param.getName() + "=" + param.getValue());
			}

			getReqObj = buffer.toString();
		} else {
			// Any non-List value must be a String and is percent-encoded as a whole; other types
			// throw ClassCastException.
			getReqObj = Uri.encode((String) params);
		}
		return getReqObj;
	}

	private static StringEntity buildXmlEntity(Context context, Object reqObj) throws UnsupportedEncodingException {
		StringEntity xmlEntity = null;
		String xmlReq = buildXmlString(context, reqObj);
		AppLogger.logInfo("generate XML request body is : " + xmlReq);
		xmlEntity = new StringEntity(xmlReq, "UTF-8");
		return xmlEntity;
	}

	/**
	 * Null or empty input is returned unchanged; otherwise '<a & b>' becomes '&lt;a &amp; b&gt;'.
	 */
	private static String escapeXml(String str) {
		if (!TextUtils.isEmpty(str))
			for (int i = 0; i < xmlEscapes.length; i += 2)
				str = str.replace(xmlEscapes[i], xmlEscapes[i + 1]);

		return str;
	}
}
