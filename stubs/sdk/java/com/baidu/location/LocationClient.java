// Stand-in for the Baidu location SDK's LocationClient: takes the last known GPS fix from
// Android's LocationManager and its address from Geocoder, and hands it to the registered
// listeners on start() and then every scan span until stop(). No fix, no delivery.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final Runnable tick = new Runnable() {
		public void run() {
			deliver();
			if (option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}

	private void deliver() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		android.location.Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null) {
			return;
		}
		String address = "";
		if ("all".equals(option.addrType)) {
			address = addressOf(fix.getLatitude(), fix.getLongitude());
		}
		BDLocation location = new BDLocation(fix.getLongitude(), fix.getLatitude(), address);
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
		}
	}

	private String addressOf(double latitude, double longitude) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			if (found == null || found.isEmpty()) {
				return "";
			}
			Address a = found.get(0);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
				sb.append(a.getAddressLine(i));
			}
			return sb.toString();
		} catch (IOException e) {
			Log.w("LocationClient", "no address: " + e);
			return "";
		}
	}
}
