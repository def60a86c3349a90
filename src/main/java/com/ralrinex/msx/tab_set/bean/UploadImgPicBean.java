/*
 * Serializable holder for the two picture strings of an uploaded image.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * HTTP 上传图片 服务器返回的数据实体
 */
public class UploadImgPicBean implements Serializable {
	 public String pic;
	 public String smallPic;
}
