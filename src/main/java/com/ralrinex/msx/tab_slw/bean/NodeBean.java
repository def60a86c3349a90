package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

/**
 * 子节点资源
 *
 */
public class NodeBean extends BaseBean {
	/**
	 * Tree node: nodeList nests children and treeDepth defaults to 0. nodeType is a string, unlike
	 * the integer ids.
	 */
	private static final long serialVersionUID = -7543124552975304899L;
	/** 节点ID */
	public int nodeId;
	/** 节点名称 */
	public String nodeName;
	/** 节点类型 0：单元类型   1：节类型 */
	public String nodeType;
	/** 节点图片url */
	public String nodeImg;
	/** 图片大小 */
	public String nodeImgSize;
	/** 节点对应资源ID */
	public int resId;
	/** 节点对应资源的类型 */
	public int resType;
	/** 生字个数 */
	public String genStr;
	/** 生字个数 */
	public int genNum;
	/** 该节点的层级数 */
	public int treeDepth = 0;
	/** 子节点(可能是小节也可能是单元) */
	public List<NodeBean> nodeList;
	/** 判断节点是否已经解锁 */
	public boolean isUnlocked = false;
	/** 判断节点是否展开 */
	public boolean isExpand;

}
