/*
 * Paged response listing favourited books as CollectBookItemBean entries.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 收藏课本列表的包装实体
 */
public class CollectBookListBean extends HttpPageBean {

	private static final long serialVersionUID = 2284837418152810154L;
	
	public ArrayList<CollectBookItemBean> items;

}
