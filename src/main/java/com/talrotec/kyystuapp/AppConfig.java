/*
 * Every field is a mutable static that the app reads for its channel, app names, server URLs and
 * broadcast action names. setServer is the one method that keeps the four server URLs in step.
 */
package com.talrotec.kyystuapp;

/**
 * Build settings of this flavour: channel 17 (学霸易), production environment. The server fields
 * are plain statics, not compile-time constants, so that the start and the tests can point them at
 * another server before ApiClient first builds its URLs from them.
 */
public class AppConfig {
	public static int channelId = 17;
	/** Same value as channelId and CHANNEL. */
	public static int appFlavor = channelId;
	/**
	 * Static initializers run top to bottom, so appFlavor and CHANNEL copy channelId's value once;
	 * assigning channelId later leaves them unchanged.
	 */
	public static int CHANNEL = appFlavor;
	public static String buildSuffix = "";
	public static String BUILD_TAG = buildSuffix;
	/** 1 is the production build. */
	public static int environmentType = 1;
	public static int dataVersion = 1;
	public static boolean enableLogging = false;
	public static String talrotecId = "17";
	public static String appCode = "xuebayi";
	public static String appFolderName = "xuebayi";
	public static String appLabel = "_xby";

	public static String serverBaseUrl = "https://www.site-one.example";
	public static String SERVER_URL = serverBaseUrl;
	/**
	 * These three are built once, at class load, from serverBaseUrl. Assigning serverBaseUrl alone
	 * leaves them pointing at the old server, so use setServer instead.
	 */
	public static String fallbackBaseUrl = serverBaseUrl + "/kyy";
	public static String gateUrl = serverBaseUrl + "/kyyGate";
	public static String updateXmlUrl = serverBaseUrl + "/update/version.xml";

	public static String logoutAction = "com.talrotec.kyystuapp.xuebayi.LOGOUT";
	public static String buyAction = "com.talrotec.kyystuapp.xuebayi.BUY";

	/** Points every server field at baseUrl, keeping the paths each one adds. */
	public static void setServer(String baseUrl) {
		serverBaseUrl = SERVER_URL = baseUrl;
		fallbackBaseUrl = baseUrl + "/kyy";
		gateUrl = baseUrl + "/kyyGate";
		updateXmlUrl = baseUrl + "/update/version.xml";
	}
}
