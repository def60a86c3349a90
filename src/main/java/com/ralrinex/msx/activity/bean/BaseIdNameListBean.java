/*
 * Adds a list of id/name items to BaseBean's fields; the list starts null.
 */
package com.ralrinex.msx.activity.bean;

import java.util.ArrayList;

/**
 * 基础的列表接收Bean
 * */
public class BaseIdNameListBean extends BaseBean {
	public ArrayList<BaseIdNameBean> items;
}
