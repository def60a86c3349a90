package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 在线评卷中单个小题的实体
 */
public class MarkingSmallItemBean  implements Serializable {

	/** 小题的ID */
	public String smallID;
	/** 小题的答案 */
	public String answer;
	/** 学生答案的图片, 相对地址 */
	public String answerPic;			
	/** 标记小题是否正确  */
	public boolean    isTrue=false;
	/** 小题分数 */
	public double score;		
	/** 小题的序号 */	
	public String sortID;
	/** 当前小题获得的分数 */
	public double currentScore=0;
	 
}
