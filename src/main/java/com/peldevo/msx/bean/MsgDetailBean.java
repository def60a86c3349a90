package com.peldevo.msx.bean;

/**
 * @Description: 消息通知中每条消息的详情的数据封装实体
 */
public class MsgDetailBean extends HttpIdNameBean {

	/** 通知详情 */
	public String content;
	/** 时间 */
	public String time;
}
