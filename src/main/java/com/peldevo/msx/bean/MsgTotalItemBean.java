package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * objectId holds the message type code listed here. The meaning of feedId, userId, userName and
 * state changes with it.
 */
public class MsgTotalItemBean implements Serializable {
	private static final long serialVersionUID = 2756583181093325104L;
	
	/**
	 * Every field is a string, so each type code compares as text, for example "3" and not 3.
	 */
	public String objectId;//0:系统通知  1：点赞   2:新作业  3:批改作业   4：回答问题   5:订阅问题   6:赞一个
	public String feedId;//如果类型是 3 1 则为作作业id
	public String userId;//如果类型为2，则为班级id
	public String userName;//如果类型为2，则为班级名称
	public String userPic;
	public String time;
	public String content;
	public String pic;
	public String smallPic;
	public String state;//如果类型为3，1：待审核  2：正确  3：错误
}
