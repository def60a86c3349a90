/*
 * Intent action strings and extra keys shared by senders and receivers; CheckNewService broadcasts
 * ACTION_CHECKNEW carrying its bean under ACTION_CHECKNEW_PARAME_KEY.
 */
package com.peldevo.msx.util;

public class DefaultValues {
	public static final String ACTION_CHECKNEW = "MSX.ACTION.CHECKNEW";
	public static final String ACTION_CHECKNEW_PARAME_KEY = "CHECKNEW_KEY";
	
	public final static String ACTION_CHECKPRAISE = "MSX.ACTION.CHECKPRRAISE";
	public static final String ACTION_CHECKPRAISE_PARAME_KEY = "CHECKPRAISE_KEY";

	public final static String ACTION_CLEAN_UNREAD = "MSX.ACTION.CLEAN.UNREAD";
	
}
