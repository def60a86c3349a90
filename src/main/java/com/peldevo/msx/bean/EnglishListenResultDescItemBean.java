package com.peldevo.msx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 英语听力结果中resutl解析单个选择题的实体
 */
public class EnglishListenResultDescItemBean  implements Serializable  {

	/** 每道选择题的id */
	public String id;
	/** 每道选择题的title */
	public String title;
	/** 每道选择题的选择项的集合 */
	public List<EnglishChooseListDesultBean> chooseItems;
	/** 每道选择题的分析 */
	public String analyze;
	/** 每道选择题的正确答案 */
	public String answer;
	/** 每道选择题的用户答案 */
	public String userAnswer;
	 
}
