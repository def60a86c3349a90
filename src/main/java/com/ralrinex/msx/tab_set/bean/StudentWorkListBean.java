package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

/**
 * 家庭作业列表
 * 
 *
 */
public class StudentWorkListBean extends BaseBean {

	public boolean hasMore; // 定义返回数据是否有更多
	public List<HomeworkRecordItems> homeworkRecordItems;

	/**
	   name : G5-Unit4 Where did you go  5a-5
	   * evaluateTxt : 恭喜您！在家庭作业中得到新评价，快去信箱里面瞧瞧吧。
	   * reportId : 15444
	   * classId : 64351
	   * evaluateAudioUrl : 语音评论地址，允许是空串""
	   * homeworkId : 33363
	   * rightRate : 100.0
	   * stime : Fri Jan 22 08:52:46 CST 2016
	   * subject : 英语
	   * evaluateAudioDuration:32//语音评论时长 多少秒

		name	String	作业名称
		evaluateTxt	String	留言
		reportId	String	如果已批改，这里是 报告ID；否则，这里是 空串""
		classId	String	班级id
		evaluateAudioUrl	String	语音留言url，可为空字符串
		homeworkId	String	作业ID，用于查看作业详细内容
		rightRate	Float	正确率
		stime	String	作业开始时间
		subject	String	科目
	 */

	public class HomeworkRecordItems{
		public String name;
		/**
		 * Sample 100.0, so the rate is on a 0 to 100 scale.
		 */
		public float rightRate;
		public String stime;
		/**
		 * Empty string until the homework is marked; test for empty, not only null.
		 */
		public String reportId;
		public String subject;
		/**
		 * Seconds, e.g. 32; 0 when absent.
		 */
		public int evaluateAudioDuration;//语音评论时长
		/**
		 * May be "", meaning no voice comment.
		 */
		public String evaluateAudioUrl;
		public String  classId;
		public String groupName; // 群标签
		public String groupKey; // 群标签
		public String  evaluateTxt;
		public String  homeworkId;

	}
}
