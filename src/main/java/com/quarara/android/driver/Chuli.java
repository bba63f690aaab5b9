/*
 * Helpers for the driver app: a server base address, page fetches that hand off to Http.getHtml,
 * an image download, a file copy, and a lookup of the quick-claim point nearest a GPS fix. Every
 * member is static. Only yuming can change, because it is a public field read each time a request
 * URL is built. Network and file errors are logged and swallowed, so callers get null, an
 * untouched target or a default row instead of an exception.
 */
package com.quarara.android.driver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.quarara.android.driver.fastdeal.Constant;
import com.quarara.android.driver.utils.Http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Chuli {
	/** 服务器地址，调用处在后面加"/X.aspx" **/
	public static String yuming = "http://" + Constant.IP;

	/** 快处快赔点：名称、地址、电话、经度、纬度（佛山五区各一个） **/
	private static final String[][] KPD = {
		{ "禅城区快处快赔点", "佛山市禅城区季华五路28号", "0757-00000001", "113.122", "23.009" },
		{ "南海区快处快赔点", "佛山市南海区桂城南海大道北66号", "0757-00000002", "113.143", "23.029" },
		{ "顺德区快处快赔点", "佛山市顺德区大良德和路18号", "0757-00000003", "113.293", "22.806" },
		{ "三水区快处快赔点", "佛山市三水区西南广海大道中9号", "0757-00000004", "112.897", "23.156" },
		{ "高明区快处快赔点", "佛山市高明区荷城沧江路36号", "0757-00000005", "112.892", "22.900" } };

	public static String getHtml(String url) {
		return Http.getHtml(url);
	}

	public static String getHTML(String url) {
		return Http.getHtml(url);
	}

	/* 下载图片，失败返回null */
	public static Bitmap returnBMP(String url) {
		// Stays null when the URL fails or the data is not an image, since decodeStream returns
		// null for undecodable input.
		Bitmap bitmap = null;
		try {
			InputStream is = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			Log.v("下载图片失败", url);
			e.printStackTrace();
		}
		return bitmap;
	}

	/* 复制文件，rewrite为false时不覆盖已有文件 */
	public static void copyfile(File fromFile, File toFile, boolean rewrite) {
		// An existing target is kept when rewrite is false; otherwise FileOutputStream truncates
		// it and the copy replaces it.
		if (toFile.exists() && !rewrite) {
			return;
		}
		// Parent directories are made first, or opening the output stream would fail for a new
		// folder.
		toFile.getParentFile().mkdirs();
		try {
			InputStream in = new FileInputStream(fromFile);
			OutputStream out = new FileOutputStream(toFile);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read reports the end of the file.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			Log.v("复制文件失败", fromFile.toString());
			e.printStackTrace();
		}
	}

	/* 离经度jd、纬度wd最近的快赔点，坐标不明时按地址里的区名找 */
	public static String getNearKPD(String jd, String wd, String address) {
		// Row 0 is the answer when neither the coordinates nor the address pick a row.
		int near = 0;
		try {
			double x = Double.parseDouble(jd);
			double y = Double.parseDouble(wd);
			double min = Double.MAX_VALUE;
			for (int i = 0; i < KPD.length; i++) {
				// Longitude differences are scaled by cos(latitude) so that both axes use
				// comparable units. At latitude 23 the factor is about 0.92, so 0.01 degrees of
				// longitude counts as 0.0092. Squared distances are enough for the comparison.
				double dx = (Double.parseDouble(KPD[i][3]) - x) * Math.cos(Math.toRadians(y));
				double dy = Double.parseDouble(KPD[i][4]) - y;
				if (dx * dx + dy * dy < min) {
					min = dx * dx + dy * dy;
					near = i;
				}
			}
		} catch (Exception e) {
			// Reached when jd or wd is null or not a number. The first two characters of each
			// name, the district, are looked for in the address, and the last matching row wins.
			for (int i = 0; i < KPD.length; i++) {
				if (address != null && address.indexOf(KPD[i][0].substring(0, 2)) != -1) {
					near = i;
				}
			}
		}
		// The text holds the chosen row's name, then its address and phone under the 地址 and 电话
		// labels.
		return KPD[near][0] + "，地址：" + KPD[near][1] + "，电话：" + KPD[near][2];
	}
}
