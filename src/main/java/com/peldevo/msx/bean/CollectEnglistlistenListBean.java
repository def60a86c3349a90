/*
 * Paged response listing favourited listening courses as CollectEnglistlistenItemBean entries.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 英语听力课程收藏的数据实体分装类
 */
public class CollectEnglistlistenListBean  extends HttpPageBean{

	private static final long serialVersionUID = -93191693715607126L;
	
	public ArrayList<CollectEnglistlistenItemBean> items;
}
