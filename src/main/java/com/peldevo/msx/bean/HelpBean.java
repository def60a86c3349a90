package com.peldevo.msx.bean;

/**
 * @Description: 帮助界面的html的数据封装
 */
public class HelpBean extends HttpBaseBean {

	/** 帮助界面的html格式文件 */
	public String html;
}
