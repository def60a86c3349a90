/*
 * Stand-in for the ShareSDK OnekeyShare share dialog (the app's copy under com.onekeyshare): there
 * is no share service, so show() opens nothing and reports onCancel (action
 * Platform.ACTION_SHARE) to the callback on the main thread. The content setters are dropped.
 */
package com.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

	private PlatformActionListener callback;

	public void show(Context context) {
		Platform.reportCancel(callback, null, Platform.ACTION_SHARE);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setDialogMode() {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setFilePath(String filePath) {
	}

	public void setInstallUrl(String installUrl) {
	}

	public void setLatitude(float latitude) {
	}

	public void setLongitude(float longitude) {
	}
}
