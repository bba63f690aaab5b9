/*
 * Decodes Base64 text and reads the resulting bytes as UTF-8.
 */
package com.tools;

import android.util.Base64;

public class EncryptUtil {
	/* BASE64解码为UTF-8文本 */
	public static String decryptBASE64(String key) throws Exception {
		return new String(Base64.decode(key, Base64.DEFAULT), "UTF-8");
	}
}
