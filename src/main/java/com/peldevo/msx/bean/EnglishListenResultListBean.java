package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 单节英语听力课程的总答题信息的解析的数据分装类
 */
public class EnglishListenResultListBean extends HttpIdNameBean {
	
	/** 投递时间 */
	public String sendTime;
	/** 答题时间[分钟] */
	public String userTime;
	/** 总题数 */
	public String allNum;  
	/** 总正确题数 */
	public String rightNum;
	/** 各选择题详情集合 */
	public ArrayList<EnglishListenResultItemBean> items;
	
	/**
	 * Remaining attempts arrive as a String, so parse before comparing with zero.
	 */
	public String chance;   //剩余次数
}
