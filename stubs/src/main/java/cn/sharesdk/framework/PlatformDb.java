/*
 * Stand-in for the ShareSDK PlatformDb: no account is ever signed in here, so every value is empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return "";
	}

	public String getUserName() {
		return "";
	}

	public String getUserIcon() {
		return "";
	}

	public String getUserGender() {
		return "";
	}
}
