package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 英语听力文件解析内容 内 条目Item
 *
 * answer	String	答案
 id	String	试题id，用于从历史作业中收藏/取消时传
 isTrue	Int	是否正确，0错，1对
 name	String	题目内容
 */

public class EnglishParsingenListBean implements Serializable {
	
	private static final long serialVersionUID = -5969776091262249365L;
	public String answer;//英语内容
	public String id;//id
	/**
	 * Holds "1" or "0" as text; test with equals("1").
	 */
	public String isTrue;//答对（1）答错（0）标记
	public String name;//中文意思

}
