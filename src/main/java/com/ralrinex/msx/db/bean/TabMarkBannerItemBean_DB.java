/*
 * Serializable value with two public strings, pic and link, and a fixed serialVersionUID.
 */
package com.ralrinex.msx.db.bean;

import java.io.Serializable;

//轮播图的一项: 图片地址和链接
public class TabMarkBannerItemBean_DB implements Serializable {
	/**
	 * A fixed id lets copies serialized earlier still deserialize after the class changes.
	 */
	private static final long serialVersionUID = -3010165262439437818L;

	public String link;
	public String pic;
}
