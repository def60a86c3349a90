/*
 * Stand-in for the Tencent QQ open SDK's UiError: the error record handed to IUiListener.onError
 * (never sent by the stand-in).
 */
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
