package com.ralrinex.msx.tab_slw.bean;

/**
 * 相应属性
 */
public class RichTxtNodeBean {

	/**资源名称 */
	public String resName;
	/**资源url */
	public String imgTextUrl;


}
