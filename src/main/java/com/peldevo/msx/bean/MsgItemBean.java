package com.peldevo.msx.bean;

/**
 * @Description: 消息通知里面单个消息事件的实体封装
 */
public class MsgItemBean extends IdNameBean {

	/** 是否已读 */
	public String is_readed;
	/** 时间 */
	public String time;
}
