package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 英语听力文件解析结果Item对象 列表
 * 
 * 描述对象，字段一般为title描述内容，是选项的文字内容 ，，根据选项数量返回
 */

public class EnglishListenResultDescItemBean implements Serializable {


	/**
	 * 类型	描述
	 此json内的数据和这个题做错的人的答题tatal的返回值对应
	 analyze	String	解析
	 answer	String	答案
	 id	String	题号(id)
	 title	String	题目描述
	 userAnswer	String	他的回答
     *  chooseItems	Array	某一道题的选项的数组，包含选项的个数
	 * chooseItems : [{"text":"A. study math","value":"A","pic":""}
	 *
	 */

	public String analyze;//综合解析
	public String answer;//实际正确的答案
	public String userAnswer;//你做的答案

	public String id;//题目编号
	public String title;//题目描述
	/**
	 * Typed as EnglishChooseListDesultBean, not EnglishListenChooseBean, though both carry text,
	 * value and pic.
	 */
	public List<EnglishChooseListDesultBean> chooseItems;//选项（包含选项个数）



}
