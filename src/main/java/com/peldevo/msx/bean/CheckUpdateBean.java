package com.peldevo.msx.bean;

/**
 * @Description: 检测通用新版本的返回实体
 */
public class CheckUpdateBean extends HttpBaseBean {
 
	/** 是否需要更新，true表示需要,false表示没有 */ 
	public boolean isUpdate;
	/*
	更新类型: 1为强制升级,
	不填或者大于1的值为可升级,但是不强制升级。
	*/
	public int updatetype;
	/** 版本名称 */
	public String versionName;
	/** 版本号 */
	public String versionCode;
	/** 新版本更新的下载地址 */
	public String updateUrl;

}
