package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: Http返回 String 转化 json 的基类--公共参数
 */
public class HttpBaseBean implements Serializable {
 
	/** 返回是否成功 */
	public boolean ok;
	/** 服务器内容判定是否刷新本地的内容 */
	public String serverTime;

}
