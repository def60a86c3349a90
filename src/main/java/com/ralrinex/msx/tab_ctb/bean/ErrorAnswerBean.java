package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

/*
 *  错题答案 实体
 * */
public class ErrorAnswerBean implements Serializable{

	/**习题ID*/
	public String exerciseID;

	/**答案*/
	public String aAnswer;

}
