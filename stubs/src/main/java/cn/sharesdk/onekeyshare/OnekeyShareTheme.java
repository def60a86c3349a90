/*
 * Stand-in for the ShareSDK OnekeyShareTheme: the dialog look; the stand-in dialog shows nothing.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC, SKYBLUE
}
