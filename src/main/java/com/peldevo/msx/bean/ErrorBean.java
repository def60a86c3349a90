package com.peldevo.msx.bean;

/**
 * @Description: 用于返回错误代码和错误代码的实体 
 */
public class ErrorBean extends HttpBaseBean {

	/** 错误代码 */
	public int errorId;
	/** 错误信息 */
	public String errorMsg;
	 
}
