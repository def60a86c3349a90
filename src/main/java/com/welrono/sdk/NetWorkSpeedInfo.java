/*
 * A mutable record of one download's sizes, timings, speeds and outcome. Three groups of constants
 * give the allowed values of message_type, message_content and work_mode. The copy constructor
 * copies the state but leaves speed and readBytesCount at zero.
 */
package com.welrono.sdk;

/**
 * 
 * 功能说明: 状态输出
 *
 */
public class NetWorkSpeedInfo {
	
/**
 * Values for message_type, tracking the download phase.
 */
public static final int MESSAGE_TYPE_DOWN_ERROR 	= 0;			//下载失败
public static final int MESSAGE_TYPE_DOWN_READY 	= 1;			//下载初始化
public static final int MESSAGE_TYPE_DOWN_BEGIN 	= 2;			//下载开始
public static final int MESSAGE_TYPE_DOWN_UPDATE 	= 3;			//下载更新
public static final int MESSAGE_TYPE_DOWN_PROGRESS 	= 4;			//下载进度
public static final int MESSAGE_TYPE_DOWN_END 		= 5;			//下载完成

/**
 * Values for message_content. The numbers 1 to 5 also appear among the message_type values, so a
 * value's meaning depends on which field holds it.
 */
public static final int MESSAGE_NO_FOND 			= 1;			//文件未发现
public static final int MESSAGE_URL_ERROR 			= 2;			//URL错误
public static final int MESSAGE_CONNECT_ERROR 		= 3;			//URL连接错误
public static final int MESSAGE_READ_ERROR 			= 4;			//URL读取错误
public static final int MESSAGE_HTTP_ERROR 			= 5;			//HTTP返回错误
public static final int MESSAGE_SERVER_ERROR 		= 6;			//服务器错误
public static final int MESSAGE_PARAMETER_ERROR 	= 7;			//参数错误
public static final int MESSAGE_NETWORK_ERROR 		= 8;			//无网络
public static final int MESSAGE_SERVER_SUC 		    = 9;			//服务器正常

/**
 * Values for work_mode.
 */
public static final int WORK_TYPE_BY_SDK 			= 0;			//使用SDK加速
public static final int WORK_TYPE_BY_NOR 			= 1;			//不使用SDK加速

	
	public long 	speed				= 0;		//下载的速度
	public long 	aveSpeed			= 0;		//平均下载的速度
	public long 	insSpeed			= 0;		//瞬间下载速度
	public long 	finishedBytes		= 0;		//已下载的字节数
	public int 		readBytesCount		= 0;		//当前更新所读的字节数
	public long 	fileSize			= 0;		//文件的总大小
	public long 	fileLength			= 0;		//文件的总大小
	public long 	load_start			= 0;		//下载开始的时间
	public long 	load_end 			= 0;		//当次下载接收的时间
	public long 	InsTime 			= 0;		//当次下载的花费的时间
	public int 		networkType			= 0;		//设备当前网络类型
	public int 		urlIsExistInList	= 0;		//当前URL是否在加速列表中
	public int 		loadPercent			= 0;		//下载的百分比
	/**
	 * A new record starts as ready, with a server-success message, in non-accelerated mode.
	 */
	public int 		message_content 	= MESSAGE_SERVER_SUC;	//异常编号或者返回消息
	public int 		message_type 		= MESSAGE_TYPE_DOWN_READY;//下载状态
	public int 		work_mode 			= WORK_TYPE_BY_NOR;	//是否使用SDK加速
	
	public NetWorkSpeedInfo() {}
	
	/**
	 * Copies the identity, status, size, timing and progress fields from r. speed and
	 * readBytesCount stay at their default of 0.
	 */
	public NetWorkSpeedInfo(NetWorkSpeedInfo r) {
		load_start 			= r.load_start;
		networkType 		= r.networkType;
		urlIsExistInList 	= r.urlIsExistInList;
		work_mode 			= r.work_mode;
		message_content 	= r.message_content;
		message_type 		= r.message_type;		
		
		this.fileSize 			= r.fileSize;
		this.fileLength 		= r.fileLength;
		this.load_end 			= r.load_end;
		this.InsTime 			= r.InsTime;
		this.finishedBytes 		= r.finishedBytes;
		this.aveSpeed 			= r.aveSpeed;
		this.insSpeed 			= r.insSpeed;
		this.loadPercent 		= r.loadPercent ; 
	}
	
}
