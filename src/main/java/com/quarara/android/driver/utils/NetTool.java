/*
 * Fetches a URL with GET and returns the whole body as text in the named encoding.
 */
package com.quarara.android.driver.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetTool {
	/* GET请求path，按encoding返回内容 */
	public static String getHtml(String path, String encoding) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// Connect timeout of 5 s; no read timeout is set here.
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		// Decoding waits until all bytes are in, so a character split across two reads stays
		// intact. Errors reach the caller.
		return new String(out.toByteArray(), encoding);
	}
}
