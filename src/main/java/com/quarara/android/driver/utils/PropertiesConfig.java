/*
 * Each getInstance call loads the XML properties file into a new instance. A missing or unreadable
 * file leaves the set empty, with the error printed.
 */
package com.quarara.android.driver.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/* 保存在XML文件里的设置，setProperty后立即写回文件 */
public class PropertiesConfig {
	private String path;
	private Properties properties = new Properties();

	private PropertiesConfig(String path) {
		this.path = path;
		try {
			InputStream in = new FileInputStream(path);
			properties.loadFromXML(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static PropertiesConfig getInstance(String path) {
		return new PropertiesConfig(path);
	}

	public Object get(String key) {
		// Returns null for an unknown key.
		return properties.get(key);
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
		// The whole set is written out each time, so two instances on one path overwrite each
		// other's keys.
		new File(path).getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(path);
			properties.storeToXML(out, null);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
