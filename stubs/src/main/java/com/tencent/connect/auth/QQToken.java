/*
 * Stand-in for the Tencent QQ open SDK's QQToken: holds the token and open id the app sets; no
 * service checks them.
 */
package com.tencent.connect.auth;

public class QQToken {

	private String accessToken;
	private String expiresIn;
	private String openId;

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
