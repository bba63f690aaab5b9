/*
 * Fetches text over HTTP GET with Apache DefaultHttpClient, using a new client per call. Each
 * method returns the response body only for status 200, with all carriage returns and line feeds
 * removed. Any other status, or a caught exception, is logged and leaves the empty string. Callers
 * therefore see "" for both a failure and an empty body, and each call blocks until the response
 * or error arrives.
 */
package com.quarara.android.driver.utils;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Http {
	/**
	 * Delegates to NetTool.getHtml with UTF-8 and swallows any exception, returning "" in that
	 * case.
	 */
	static String getHTML(String path) {
		String html = "";
		try {
			html = NetTool.getHtml(path, "UTF-8");
			Log.v("www", html);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("没有网络", "获取网页信息失败！");
		}
		return html;
	}

	/* 连接网络，获取返回值 */
	public static String getHtml(String url) {
		/* 建立HTTP Get联机 */
		Log.v("url", url);
		// Only the spaces in url are escaped, as %20; every other character reaches HttpGet as
		// given.
		String strResult = "";

		/* 发出HTTP request */
		HttpGet httpRequest = new HttpGet(url.replace(" ", "%20"));

		/* 取得HTTP response */
		try {
			DefaultHttpClient dhc = new DefaultHttpClient();
			// execute blocks on the network. An I/O failure lands in the IOException branch, and
			// strResult stays "".
			HttpResponse httpResponse = dhc.execute(httpRequest);

			if (httpResponse == null) {
				Log.i("tag", "nill");
			}
			/* 若状态码为200 ok 返回查询结果 */
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				/* 取出回应字串 */
				strResult = EntityUtils.toString(httpResponse.getEntity());
				// Removes line breaks rather than normalizing them, so a\r\nb\nc becomes abc.
				strResult = strResult.replaceAll("(\r\n|\r|\n|\n\r)", "");
			} else {
				Log.v("结果Error Response: ", httpResponse.getStatusLine()
						.toString());
			}
		} catch (ClientProtocolException e) {
			Log.v("错误", String.valueOf(e.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			Log.v("错误", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		Log.v("Result", strResult);
		return strResult;
	}

	/* 连接网络，获取返回值 */
	public static String getRoadInfo() {
		/* 建立HTTP Get联机 */
		String uriAPI = "http://203.0.113.10/fsjjout/OutsideDomain.aspx?action=getroadforjosn";
		Log.v("获取所有图片url", uriAPI);
		// Takes no input: the URI is fixed, so every call sends the same request.
		String strResult = "";

		HttpGet httpRequest = new HttpGet(uriAPI);

		/* 取得HTTP response */
		try {
			DefaultHttpClient dhc = new DefaultHttpClient();

			HttpResponse httpResponse = dhc.execute(httpRequest);
			/* 若状态码为200 ok 返回查询结果 */

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				/* 取出回应字串 */
				strResult = EntityUtils.toString(httpResponse.getEntity());

				strResult = strResult.replaceAll("(\r\n|\r|\n|\n\r)", "");
				Log.v("有返回值啦！", strResult);
			} else {
				Log.v("结果Error Response: ", httpResponse.getStatusLine()
						.toString());
			}
		} catch (ClientProtocolException e) {
			Log.v("错误", String.valueOf(e.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			Log.v("错误", String.valueOf(e.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			Log.v("错误", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return strResult;
	}

	/* 连接网络，获取返回值 */
	public static String getIsUpdata() {
		/* 建立HTTP Get联机 */
		String uriAPI = "http://203.0.113.10/androidlot/upload/list_upgrade.xml";
		Log.v("获取所有图片url", uriAPI);
		// Follows the same request pattern as getRoadInfo, against a fixed XML file. The XML text
		// comes back on one line.
		String strResult = "";

		HttpGet httpRequest = new HttpGet(uriAPI);

		/* 取得HTTP response */
		try {
			DefaultHttpClient dhc = new DefaultHttpClient();

			HttpResponse httpResponse = dhc.execute(httpRequest);
			/* 若状态码为200 ok 返回查询结果 */

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				/* 取出回应字串 */
				strResult = EntityUtils.toString(httpResponse.getEntity());

				strResult = strResult.replaceAll("(\r\n|\r|\n|\n\r)", "");
				Log.v("有返回值啦！", strResult);
			} else {
				Log.v("结果Error Response: ", httpResponse.getStatusLine()
						.toString());
			}
		} catch (ClientProtocolException e) {
			Log.v("错误", String.valueOf(e.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			Log.v("错误", String.valueOf(e.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			Log.v("错误", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return strResult;
	}
	/**发送心跳包*/
	public static String getHeart(String jd ,String wd,String fanwei,String num,String imei,String version) {
		/* 建立HTTP Get联机 */
		String uriAPI = null;

		/* 发出HTTP request */
		uriAPI = "http://203.0.113.10/fsjjout/OutsideDomain.aspx?action=getroadforjosnbyrange&Latitude="
				+jd+"&Longitude="+wd+"&Range="+fanwei+"&Num="+num+"&MobileNo=test&IMEI="+imei+"&Modelno=test&Param="+version;
		// The arguments go into the query unencoded: jd as Latitude, wd as Longitude, fanwei as
		// Range, num as Num, imei as IMEI and version as Param. MobileNo and Modelno are fixed.
		Log.v("获取所有图片url", uriAPI);
		String strResult = "";

		HttpGet httpRequest = new HttpGet(uriAPI);

		/* 取得HTTP response */
		try {
			DefaultHttpClient dhc = new DefaultHttpClient();

			HttpResponse httpResponse = dhc.execute(httpRequest);
			/* 若状态码为200 ok 返回查询结果 */

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				/* 取出回应字串 */
				strResult = EntityUtils.toString(httpResponse.getEntity());

				strResult = strResult.replaceAll("(\r\n|\r|\n|\n\r)", "");
				Log.v("有返回值啦！", strResult);
			} else {
				Log.v("结果Error Response: ", httpResponse.getStatusLine()
						.toString());
			}
		} catch (ClientProtocolException e) {
			Log.v("错误", String.valueOf(e.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			Log.v("错误", String.valueOf(e.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			Log.v("错误", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return strResult;
	}
}
