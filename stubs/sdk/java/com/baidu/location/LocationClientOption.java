// Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient
// runs with (coordinate type, address wanted, interval between fixes).
package com.baidu.location;

public class LocationClientOption {
	String coorType = "gcj02";
	String addrType = "";
	int scanSpan = 0;

	/** Noted only: the stand-in hands on the fix as the device gives it (WGS84). */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** "all" asks for the address with each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** Milliseconds between fixes; 0 or less means one fix per start(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
