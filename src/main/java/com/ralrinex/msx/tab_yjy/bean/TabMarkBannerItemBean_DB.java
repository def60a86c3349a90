package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

/**
 * One banner of the school tab: picture url and link from /public/banner, or a local drawable
 * (imgSrc) for the placeholder shown when the list is empty.
 */
public class TabMarkBannerItemBean_DB implements Serializable {
	private static final long serialVersionUID = 6283315108541374209L;

	public String pic;
	public String link;
	public int imgSrc;

	public String getPic() {
		return pic;
	}

	public String getLink() {
		return link;
	}
}
