/*
 * Stand-in for the Umeng push message record: the fields the app reads. No push service fills it
 * here; a test builds one and hands it to the app's handler.
 */
package com.umeng.message.entity;

public class UMessage {

	public int builder_id;
	public String custom;
	public String text;
}
