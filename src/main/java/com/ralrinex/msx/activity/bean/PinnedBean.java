/*
 * Pairs a row type, ITEM or SECTION, with an arbitrary payload object, and both are fixed at
 * construction. getData builds a fixed sample list of 25 entries: five sections and twenty items,
 * with most payloads empty strings.
 */
package com.ralrinex.msx.activity.bean;

import java.util.ArrayList;

public class PinnedBean {

	/**
	 * Row type codes kept in type: 0 marks an item row and 1 marks a section header.
	 */
	public final static int ITEM = 0;
	public final static int SECTION = 1;

	final public int type;
	public final Object object;

	public PinnedBean(int type, Object object) {
		this.type = type;
		this.object = object;
	}

	/**
	 * Builds a new list on each call, so a caller may change it freely; each SECTION entry is
	 * followed by two to seven ITEM entries.
	 */
	public static ArrayList<PinnedBean> getData() {
		ArrayList<PinnedBean> data = new ArrayList<PinnedBean>();
		data.add(new PinnedBean(SECTION,""));
		data.add(new PinnedBean(ITEM,""));
		data.add(new PinnedBean(ITEM,""));
		
		data.add(new PinnedBean(SECTION,""));
		data.add(new PinnedBean(ITEM,""));
		data.add(new PinnedBean(ITEM,"\ufffd\ufffd\ufffd\ufffd"));
		
		data.add(new PinnedBean(SECTION,""));
		data.add(new PinnedBean(ITEM,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
		data.add(new PinnedBean(ITEM,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
		data.add(new PinnedBean(ITEM,""));
		
		data.add(new PinnedBean(SECTION,""));
		data.add(new PinnedBean(ITEM,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
		data.add(new PinnedBean(ITEM,""));
		data.add(new PinnedBean(ITEM,""));
		data.add(new PinnedBean(ITEM,""));
		data.add(new PinnedBean(ITEM,""));
		data.add(new PinnedBean(ITEM,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
		
		data.add(new PinnedBean(SECTION,""));
		data.add(new PinnedBean(ITEM,""));
		data.add(new PinnedBean(ITEM,""));
		data.add(new PinnedBean(ITEM,""));
		data.add(new PinnedBean(ITEM,""));
		data.add(new PinnedBean(ITEM,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
		data.add(new PinnedBean(ITEM,""));
		data.add(new PinnedBean(ITEM,""));
		return data;
	}
}
