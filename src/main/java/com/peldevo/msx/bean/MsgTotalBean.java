/*
 * Paged response for the message centre, with its entries in items.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 消息中心获取消息后的数据封装
 */
public class MsgTotalBean extends HttpPageBean{
	private static final long serialVersionUID = -4280393815765207931L;
	public ArrayList<MsgTotalItemBean> items;
}
