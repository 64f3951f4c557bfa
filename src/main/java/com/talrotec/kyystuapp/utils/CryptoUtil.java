/*
 * Instances hold no state: every call builds its own Cipher, MessageDigest or Mac from the one
 * static key, so one instance can serve all callers in any order. Every failure is caught and
 * becomes "", so callers cannot tell an error from an empty result.
 */
package com.talrotec.kyystuapp.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's protocol cipher. encrypt and decrypt are a pair (AES with the app's key, text as
 * upper-case hex); encode is the one-way form of a password that the server keeps (SHA-256 of the
 * password with the app's key, upper-case hex); hash signs a request (HMAC-SHA256, upper-case hex).
 * A text that does not decrypt with the app's key gives "".
 */
public class CryptoUtil {

	private static final byte[] APP_KEY = "kyyStuApp#2026!K".getBytes(StandardCharsets.UTF_8);

	public String encrypt(String text) {
		// null gives "", but an empty string still encrypts, to one padded block of 32 hex
		// characters.
		if (text == null) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(APP_KEY, "AES"));
			return toHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}

	public String decrypt(String hex) {
		// AES output comes in whole 16-byte blocks, 32 hex characters each, so a text of, say, 40
		// characters is turned away before parsing.
		if (hex == null || hex.length() == 0 || hex.length() % 32 != 0) {
			return "";
		}
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				// Each pair of hex digits is one byte; a pair that is not hex throws, which the
				// catch turns into "".
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(APP_KEY, "AES"));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	public String encode(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(APP_KEY);
			// String.valueOf makes a null password hash as the text "null" instead of throwing.
			return toHex(md.digest(String.valueOf(password).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}

	public String hash(String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(APP_KEY, "HmacSHA256"));
			return toHex(mac.doFinal(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// & 0xff turns a negative byte into 0 to 255, so -1 gives "FF", always two digits.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
