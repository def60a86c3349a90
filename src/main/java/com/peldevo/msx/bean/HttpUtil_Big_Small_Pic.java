/*
 * One picture in two sizes: pic for the full image and thumb_pic for its thumbnail.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 学习无忧中图片转换 包括大图,小图
 */
public class HttpUtil_Big_Small_Pic  implements Serializable {

	private static final long serialVersionUID = 1813010347482628664L;
	
	public String pic;
	public String thumb_pic;
}
