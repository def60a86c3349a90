/*
 * Paged response carrying the e-textbook list as EBookItemBean entries.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 登录后所有的电子课本列表数据实体
 */
public class EBookListBean extends HttpPageBean {

	public ArrayList<EBookItemBean> items;
	 
}
