package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * A picture of a post: the full picture and its thumbnail (as UploadingPicBean).
 */
public class PicBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String pic;
	public String smallPic;

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic() {
		return pic;
	}

	public String getSmallPic() {
		return smallPic;
	}
}
