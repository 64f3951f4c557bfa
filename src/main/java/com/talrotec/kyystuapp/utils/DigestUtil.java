/*
 * Hashes the UTF-8 bytes of a text with MD5 into 32 lower-case hex characters; a null text throws
 * NullPointerException.
 */
package com.talrotec.kyystuapp.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest of a request's sign text, as lower-case hex.
 */
public class DigestUtil {

	public static String digest(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// %02x keeps the leading zero, so byte 10 gives "0a" and every digest has the same
				// length.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must supply MD5, so this only turns the checked exception into
			// an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
