// Stand-in for the Baidu push SDK's PushManager: no push service can be had here, so
// startWork only notes the request in the log.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork (no push service): type " + loginType + ", key " + apiKey);
	}
}
