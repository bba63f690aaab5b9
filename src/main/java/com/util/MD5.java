/*
 * Hashes UTF-8 text with MD5 into 32 lowercase hex digits, and returns an empty string on failure.
 */
package com.util;

import java.security.MessageDigest;

public class MD5 {
	/* 32位小写MD5 */
	public static String string2MD5(String inStr) {
		StringBuilder hex = new StringBuilder();
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(inStr.getBytes("UTF-8"));
			for (byte b : md5) {
				// Masking makes negative bytes print as two digits, e.g. -1 as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return hex.toString();
	}
}
