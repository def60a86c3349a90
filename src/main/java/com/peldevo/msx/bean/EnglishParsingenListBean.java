/*
 * Per-question result inside EnglishParsingenBean: the question id, whether it was answered
 * correctly, the user's answer and the analysis.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 单节英语听力课程的总答题信息的解析的数据分装类
 */
public class EnglishParsingenListBean  implements Serializable {

	
	private static final long serialVersionUID = -5969776091262249365L;
	
	/** 解析结果 */
	public String name;	
	/**是否正确*/
	public String isTrue;
	/** id */
	public String id;
	/**用户答案*/
	public String answer;
}
