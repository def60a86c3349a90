/*
 * A named column together with its list of NodeBean content nodes.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

public class ColumnInfoBean extends BaseBean {

	/**
	 * 专栏信息家实体类
	 */
	private static final long serialVersionUID = 5749704713055605866L;
	
	public String columnName;	// 专栏名
	public List<NodeBean> nodeList;	// 内容节点实体列表
	
	
}
