/*
 * Base response whose items list holds IdNameBean id/name pairs.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: Http返回id+name标准集合的基类
 */
public class HttpIdNameListBean extends HttpBaseBean {

	
	public ArrayList<IdNameBean> items;
	

}
