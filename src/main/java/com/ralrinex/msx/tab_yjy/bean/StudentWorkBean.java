package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class StudentWorkBean extends BaseBean {
	private static final long serialVersionUID = 3150925832719072578L;

	public String title;// 试卷名称
	public long cutOffTime;// 截止时间
	public long answerOpenTime;// 答案开启时间
	public String subjectId;// 学科id
	public String subjectName;// 学科名称
	public String paperNumber;// 卷号
	/**
	 * A long here, while HomeWorkMarkBean keeps the same count as a string.
	 */
	public long totalSmallItemNum;// 总小题数
	public int markType;// 当前批卷类型 0 无结果不显示互评，1老师阅卷 2学生互评
	public ArrayList<StudentWorkItemListBean> itemList;// 题目列表
	
	public int modelCount;//当前选择的模式，1,2,3
	
	/**
	 * Starts imageList empty so images can be added without a null check; itemList stays null.
	 */
	public StudentWorkBean(){
		this.imageList = new ArrayList<String>();
	}
	
	public ArrayList<String> imageList;// 图片列表
	
	// 原始图片
	public float originalRate;//原始图片比例（高宽)
}
