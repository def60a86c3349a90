/*
 * Stand-in for the ShareSDK demo's ShareContentCustomizeDemo: a content customizer that leaves the
 * share parameters as given (the stand-in OnekeyShare never shares anyway).
 */
package cn.sharesdk.demo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}
}
