/*
 * Paged response listing notification messages as MsgItemBean entries.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 消息通知集合
 */
public class MsgListBean extends HttpPageBean {

	public ArrayList<MsgItemBean> items;
}
