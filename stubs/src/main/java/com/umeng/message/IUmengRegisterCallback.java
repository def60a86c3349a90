/*
 * Stand-in for the Umeng push register callback: the stand-in PushAgent only calls onFailure.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onSuccess(String deviceToken);

	void onFailure(String s, String s1);
}
