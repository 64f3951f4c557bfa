/*
 * createPayReq fills a PayReq from a prepay query result and the WxConfig account, then signs six
 * of its fields. buildOrderXml builds a signed order document with a fresh nonce, and postXml
 * sends such a document and returns the raw reply. Both builders put their parameters in a TreeMap
 * so that sign sees them in name order. Both read WxConfig at call time, so it must be filled
 * before they run.
 */
package com.talrotec.kyystuapp.wxapi;

import com.talrotec.kyystuapp.model.WXPrePayQueryResult;
import com.talrotec.kyystuapp.utils.DigestUtil;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Builds WeChat Pay's unified-order XML and the app's pay request, each signed with the account's
 * secret: MD5 of the parameters in name order, then key=secret, in upper case.
 */
public class WxPayRequestFactory {

	public static PayReq createPayReq(WXPrePayQueryResult result) {
		PayReq req = new PayReq();
		req.appId = WxConfig.appId;
		req.partnerId = WxConfig.mchId;
		req.prepayId = result.getPrepayId();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = result.getNonceString();
		// Seconds since the epoch, not milliseconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// A TreeMap keeps its keys sorted, which sign relies on.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		req.sign = sign(params);
		return req;
	}

	public static String buildOrderXml(String body, String attach, String outTradeNo, int totalFee) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", WxConfig.appId);
		params.put("attach", attach);
		params.put("body", body);
		params.put("mch_id", WxConfig.mchId);
		// A random UUID without its dashes, 32 hex characters, new for each order.
		params.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
		params.put("out_trade_no", outTradeNo);
		params.put("total_fee", String.valueOf(totalFee));
		params.put("trade_type", "APP");
		// The sign is computed before it is added, so it is not part of its own input; the TreeMap
		// then places it among the other elements of the XML.
		params.put("sign", sign(params));
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : params.entrySet()) {
			// CDATA lets a value carry & or < without escaping.
			xml.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue()).append("]]></").append(e.getKey()).append('>');
		}
		return xml.append("</xml>").toString();
	}

	/** POSTs the XML and returns the reply's bytes. */
	public static byte[] postXml(String url, String xml) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(xml.getBytes("UTF-8"));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// An HTTP error status makes getInputStream throw, so the caller gets an exception
			// rather than the error body.
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				// read gives -1 at the end of the stream, and with a non-empty buffer it never
				// gives 0, so > 0 stops exactly there.
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
			}
			return body.toByteArray();
		} finally {
			// Disconnects on success and on failure alike.
			conn.disconnect();
		}
	}

	private static String sign(Map<String, String> sorted) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			// Null and empty values are left out: {appid=a, attach=, body=b} gives
			// "appid=a&body=b&key=" followed by the secret.
			if (e.getValue() != null && e.getValue().length() > 0) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(WxConfig.secret);
		// DigestUtil gives lower-case hex, and the sign is sent in upper case.
		return DigestUtil.digest(sb.toString()).toUpperCase();
	}
}
