/*
 * One column of a book as listed in BookInfoBean.columnItemList: its id, name and image with the
 * image size.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class ColumnItemBean extends BaseBean{
	/**
	 * 读本的专栏实体类
	 */
	private static final long serialVersionUID = -2328611066069638697L;

	public int columnId;	// 专栏ID
	public String columnName;	// 专栏名称
	public String columnImg;	// 专栏图片utl
	public String columnImgSize;	// 专栏图片尺寸
	/**
	 * 专栏item
	 * 用于toString打印输出等
	 */
	@Override
	public String toString() {
		// Prints all four fields, though the label reads columnid in lower case.
		return "ColumnItemBean [columnid=" + columnId + ", columnName="
				+ columnName + ", columnImg=" + columnImg + ", columnImgSize="
				+ columnImgSize + "]";
	}
}
