/*
 * Stand-in for the ShareSDK OnekeyShare share dialog: there is no share service, so show() opens
 * nothing and reports onCancel (action Platform.ACTION_SHARE) to the callback on the main thread.
 * The content setters are accepted and dropped.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private PlatformActionListener callback;
	private String platform;

	/**
	 * The real OnekeyShare opens its share page or shares to the set platform, but this only posts
	 * onCancel, with a null platform when none is set or ShareSDK.getPlatform does not know the
	 * name.
	 */
	public void show(Context context) {
		Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
		Platform.reportCancel(callback, target, Platform.ACTION_SHARE);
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

	public void setImageUrl(String imageUrl) {
	}

	public void setExecuteUrl(String executeUrl) {
	}

	public void setVenueName(String venueName) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	public void setLatitude(float latitude) {
	}

	public void setLongitude(float longitude) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setNotification(int icon, String title) {
	}

	public void setSilent(boolean silent) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setShareFromQQAuthSupport(boolean support) {
	}

	public void setEditPageBackground(View background) {
	}
}
