package com.peldevo.msx.bean;

/**
 * @Description: 单个英语听力结果[单个听力课返回]的数据分装类
 */
public class EnglishListenResultItemBean extends HttpIdNameBean {
	
	/** 该答案是否准确, 0: 不准确, 1: 准确 */
	public String isTrue;

}
