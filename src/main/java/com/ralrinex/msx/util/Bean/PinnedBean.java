/*
 * Immutable pair of a row type, ITEM or SECTION, and its payload object.
 */
package com.ralrinex.msx.util.Bean;

public class PinnedBean {
	public static final int ITEM = 0;
	public static final int SECTION = 1;

	public final int type;
	public final Object object;

	public PinnedBean(int type, Object object) {
		this.type = type;
		this.object = object;
	}
}
