/*
 * Stand-in for the ShareSDK PlatformActionListener: the callback interface the app implements.
 * The stand-in platforms only ever call onCancel.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
