package com.ralrinex.msx.tab_slw.bean;

/**
 * A grid entry that is either an item or a section divider. The type field decides which.
 */
public class CombinePinnedBean {
	/**
	 * Grid text类型的元素
	 */
	public static final int ITEM = 0;
	/**
	 * GridView 分割线类型
	 */
	public static final int SECTION = 1;

	/**
	 * ITEM 类型或者SECTION类型
	 */
	public final int type;
	/**
	 * Grid网格子元素或者分割线，
	 * 类型：BookShelfInfoItemBean／BookCommonInfoItemBean／ String
	 */
	public final Object object;

	public int listType; // 0表示下拉列表，1表示图标列表
	public int position; // Grid 子元素顺序位置

	
	/**
	 * type and object are final. listType and position can still change after construction.
	 */
	public CombinePinnedBean(int type, Object object, int listType, int position) {
		this.type = type;
		this.object = object;
		this.listType = listType;
		this.position = position;
	}
}
