/*
 * Serializable bundle of book, publisher, column, node and resource ids, a resource type, a
 * scan-origin flag and a node path.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.io.Serializable;

/**
 * 跳转需要的参数类型
 */
public class SerializableJumpInfo implements Serializable {

	private static final long serialVersionUID = -3959108514029253335L;

	/** 书本id */
	public int bookId;

	/** 出版社ID */
	public int publisherId;

	/** 栏目id **/
	public int columnId;

	/** 节点id */
	public int nodeId;

	/** 跳转的资源id */
	public int resId;

	/** 跳转的资源类型 */
	public int resType;

	/** 是否是扫码过来的 */
	public boolean isFromSweepCode;

	public String nodePath;

	@Override
	public String toString() {
		// Prints every field except isFromSweepCode as name = value pairs, in declaration order.
		return "bookId = " + bookId + " publisherId = " + publisherId
				+ " columnId =" + columnId + " nodeId = " + nodeId + " resId = "
				+ resId + " resType = " + resType + " nodePath = " + nodePath;
	}

}
