package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

/**
 * 学生考试列表
 * 
 *
 */
public class StudentExamListBean extends BaseBean{

	/**
	 * True while more pages remain; false stops further loading.
	 */
	public boolean hasMore; // 定义返回数据是否有更多
	public List<ExamRecordItems> examRecordItems;


	/**
	 * Non-static inner class, so each instance holds a hidden reference to an outer
	 * StudentExamListBean.
	 */
	public class ExamRecordItems {

		public String examId;	//考试ID 
		public String subject;	//学科	
		public String name;	//考试名称
		//String ctime	考试时间
		public String ctime;
		public float score; //我的成绩
		public int attendNum; //考试人数	
		public int rank;	//班级排名
		public int rankChange;	//排名变化
		public String reportId;	//报告ID，用于查看考试详细内容
		public boolean hasRead; //查阅状态
		/**
		 * 1 for a joint exam, 0 otherwise.
		 */
		public int isUnionExam; // 是不是联考，1联考，0非联考

	 public String groupName;
		public String groupKey;
	}
}
