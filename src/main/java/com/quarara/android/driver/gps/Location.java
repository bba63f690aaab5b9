/*
 * Creates one LocationClient when the process starts and registers a listener on it; the client is
 * not started in this file. Each fix the listener receives is copied as strings into static fields
 * of DriverAssisActivity and xxqr. It is also written into xxqr's text views when they exist, and
 * signalled by setting xxqr.flag.
 */
package com.quarara.android.driver.gps;

import android.app.Application;
import android.os.Vibrator;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.quarara.android.driver.DriverAssisActivity;
import com.quarara.android.driver.fastdeal.xxqr;

/**
 * The application: owns the one LocationClient that the screens start, and writes each fix
 * (jd = longitude, wd = latitude) into the screens' static fields.
 */
public class Location extends Application {
	public LocationClient mLocationClient = null;
	public Vibrator mVibrator01;
	public TextView mTv;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	public class MyLocationListener implements BDLocationListener {
		public void onReceiveLocation(BDLocation location) {
			// The coordinates become strings, the form in which the screens' fields hold them.
			String jd = String.valueOf(location.getLongitude());
			String wd = String.valueOf(location.getLatitude());
			String address = location.getAddrStr();
			DriverAssisActivity.gps_jd = jd;
			DriverAssisActivity.gps_wd = wd;
			DriverAssisActivity.gps_address = address;
			xxqr.gps_jd = jd;
			xxqr.gps_wd = wd;
			xxqr.gps_address = address;
			// The text view is null while that screen has not set it, so the check avoids touching
			// it.
			if (xxqr.text_jwd != null) {
				xxqr.text_jwd.setText(jd + "," + wd);
			}
			// An empty address leaves what the user typed in place.
			if (xxqr.text_add != null && address.length() > 0) {
				xxqr.text_add.setText(address);
			}
			// Set on every fix, whether or not a view was updated.
			xxqr.flag = true;
		}
	}
}
