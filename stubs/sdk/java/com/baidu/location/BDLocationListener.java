// Stand-in for the Baidu location SDK's BDLocationListener: gets each fix a LocationClient makes.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
