package com.peldevo.msx.bean;

import java.util.List;

/**
 * @Description: 英语听力结果, 解析单个单个的数据分装类
 */
public class EnglishParsingenBean extends HttpIdNameBean {

	
	/** 投递时间 */
	public String sendTime;
	/** 答题时间[分钟] */
	public String userTime;
	/** 总题数 */
	public String allNum; 
	/** 总正确题数 */
	public String rightNum;
	/** 剩余次数 */
	public String chance;
	/** 答题id */
	public String answer_id;
	/** 课程id */
	public String audio_id;
	/** 是否收藏 */
	public String isCollect;
	/** 各选择题详情集合 */
	public List<EnglishParsingenListBean> items;
	 
}
