package com.peldevo.msx.bean;

/**
 *
 * 在线评卷结果类 中单个大题中的小题实体
 */
public class MarkingResultSmallBean extends HttpBaseBean {

	/** 小题序号  */
	public int sortID;

	/**  答案题目的正确性 */
	public int isRight;
	
	/**  小题ID */
	public int smallID;
	 
}
