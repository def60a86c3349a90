/*
 * Stand-in for the ShareSDK ShareContentCustomizeCallback: the hook the app implements to adjust
 * the content per platform. The stand-in OnekeyShare never shares, so it is not called.
 */
package com.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
