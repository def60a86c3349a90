package com.peldevo.msx.bean;

/**
 * @Description: 各类新消息未读个数的数据封装实体
 */
public class ChackNewBean extends HttpBaseBean {
	/** 提问回复消息的新回复数目 */
	public int answer_count;
	/** 消息通知的未读数目 */
	public int notice_count;
	/** 作业发布的未读数目 */
	public int homework_count;
	/** 提问的未读数目 */
	public int ask_count;
}
