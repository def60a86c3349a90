package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 错误log记录的错误信息的数据封装用于日志上传
 */
public class ErrorLogBean implements Serializable{

	/** 错误logid */
	public String UserID;
	/** 错误log UserName */
	public String UserName;
	/** 错误log errorMsg */
	public String errorMsg;
	/** 错误log UserAPPversion */
	public String UserAppVersion;
	
	/** 错误log MobileVersion */
	public String MobileVersion;
	/** 错误log moblieType */
	public String MobileType;
	/** 错误logMObileModel */
	public String MobileModel;
	/** 错误log MobileAllRam */
	public String MobileAllRam;
	/** 错误log MobileCurrentRam */
	public String MobileCurrentRam;
}
