/*
 * Mutable static strings, empty until set, read by the pay classes at every call.
 */
package com.talrotec.kyystuapp.wxapi;

/**
 * The WeChat Pay account of the current order, set from the pay query's answer.
 */
public class WxConfig {
	public static String appId = "";
	public static String mchId = "";
	public static String secret = "";
}
