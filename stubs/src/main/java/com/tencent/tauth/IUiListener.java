/*
 * Stand-in for the Tencent QQ open SDK's IUiListener: the callback interface the app implements.
 * The stand-in Tencent and UserInfo only ever call onCancel.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
