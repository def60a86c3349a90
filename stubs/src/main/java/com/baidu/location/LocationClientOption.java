/*
 * Stand-in for the Baidu location options: the stand-in LocationClient takes no options, so the
 * setters do nothing.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}
}
