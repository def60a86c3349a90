/*
 * One banner entry pairing an image path with its link target; BannerListBean holds a list of
 * these.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 广告条集合中单个广告条的数据封装
 */
public class BannerItemBean implements Serializable {

	private static final long serialVersionUID = -3010165262439437817L;
	
	/** 图片路径地址 */
	public String pic;
	/** 图片跳转地址 */
	public String link;
}
