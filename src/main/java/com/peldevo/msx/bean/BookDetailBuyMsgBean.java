package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 课本详情, 下载地址, 购买链接处的数据封装
 */
public class BookDetailBuyMsgBean  implements Serializable{
	
	/** 类名 */
	public String name;
	/** 图片路径 */
	public String pic;
	/** 链接地址 */
	public String url;
	 

}
