/*
 * Stand-in for the ShareSDK demo's MainActivity1: only its table of test share texts is used, and
 * there is none here (null), so callers take their own text.
 */
package cn.sharesdk.demo;

import java.util.HashMap;

public class MainActivity1 {

	public static HashMap<Integer, String> TEST_TEXT;
}
