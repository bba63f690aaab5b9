// Stand-in for the Umeng update SDK's UmengUpdateAgent: no update service can be had here,
// so every check answers that there is no newer version (nothing is shown).
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static boolean onlyWifi = true;

	public static void setUpdateOnlyWifi(boolean wifiOnly) {
		onlyWifi = wifiOnly;
	}

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update check (wifi only: " + onlyWifi + "): no update");
	}
}
