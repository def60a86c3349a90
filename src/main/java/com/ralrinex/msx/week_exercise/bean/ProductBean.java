/*
 * Serializable product record with id, summary, icon URL, price as a string, name and detail URL,
 * under a fixed serialVersionUID.
 */
package com.ralrinex.msx.week_exercise.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {
	
	private static final long serialVersionUID = -5665224945127465037L;
	
	public int productId; //商品ID
	public String summary; //商品简介
	public String iconUrl; //商品小图标URL
	public String price; //商品原价
	public String name; //商品名称
	public String productUrl; //商品详情URL
}
