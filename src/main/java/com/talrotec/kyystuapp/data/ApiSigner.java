/*
 * Adds the common authentication and device fields to request parameter maps and builds the
 * gateway's login-check URLs. signParams hashes the access token with the terminal type, version,
 * a timestamp and a random id into a "sign" value and puts all of them into the caller's map. The
 * URL getters join AppConfig.gateUrl, a fixed path and an already started query, so callers can
 * append parameters with "&". One shared instance is created on first use of getInstance.
 */
package com.talrotec.kyystuapp.data;

import android.os.Build;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.utils.CryptoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class ApiSigner {
	private static ApiSigner instance = null;

	/**
	 * Sent as "terminalType" and also part of the signed string, so both always carry the same
	 * value.
	 */
	private int terminalType = 4;


	public static ApiSigner getInstance() {
		if (null == instance) {
			instance = new ApiSigner();
		}

		return instance;
	}

	/**
	 * Writes into the caller's map in place, replacing any keys of these names already there. The
	 * same values go into the map and into the hash, so the receiver can recompute sign from the
	 * fields it gets.
	 */
	public void signParams(Map<String, Object> params, String kyyAccessToken) {
		CryptoUtil crypto = new CryptoUtil();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// Fourteen digits in year, month, day, hour, minute, second order, in the device's default
		// time zone.
		String timeStamp = sdf.format(new Date());
		// A random UUID's 36 characters lose their four hyphens, leaving 32 hex digits.
		String uuid = UUID.randomUUID().toString().replace("-", "");

		String terminalVersion = MainApplication.getApplicationInstance().getVersionName() + AppConfig.appLabel;

		// Fields are joined with "@" in the fixed order token, terminal type, version, timestamp,
		// uuid; with type 4 the input reads "token@4@version@timestamp@uuid" before hashing.
		String sign = crypto.hash(kyyAccessToken + "@" + terminalType + "@" + terminalVersion + "@" + timeStamp + "@" + uuid);

		// Brand, model and OS release joined with "@"; this value is sent but not part of the
		// signature.
		String systemVersion = Build.BRAND + "@" + Build.MODEL + "@" + Build.VERSION.RELEASE;

		params.put("kyyAccessToken", kyyAccessToken);
		params.put("terminalType", terminalType);
		params.put("terminalVersion", terminalVersion);
		params.put("timestamp", timeStamp);
		params.put("uuid", uuid);
		params.put("sign", sign);
		params.put("systemVersion", systemVersion);
		params.put("talrotecId", AppConfig.talrotecId);
	}

	private static String defaultQuery() {
		// Gives every URL a query already begun, so extra parameters are added as "&name=value"
		// without checking for "?".
		return "?1=1";
	}

	public static String getCheckUserLoginUrl() {
		return AppConfig.gateUrl + "/api/checkUserLogin" + defaultQuery();
	}

	public static String getCheckCmccLoginsUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLogins" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromZqUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromZq" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromHebeiUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromHebei" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromFujianUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromFujian" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromFujianWithAccountUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromFujianWithAccount" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromSichuanWithAccountUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromSichuanWithAccount" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromSichuanUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromSichuan" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromGuangxiUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromGuangxi" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromAnhuiUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromAnhui" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromAnhuiWithAccountUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromAnhuiWithAccount" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromJiangsuUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromJiangsu" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromShandongUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromShandong" + defaultQuery();
	}

	public static String getCheckCmccLoginsFromShandongWithAccountUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromShandongWithAccount" + defaultQuery();
	}
	
	public static String getCheckCmccLoginsFromHunanUrl() {
		return AppConfig.gateUrl + "/api/checkCmccLoginsFromHunan" + defaultQuery();
	}
}
