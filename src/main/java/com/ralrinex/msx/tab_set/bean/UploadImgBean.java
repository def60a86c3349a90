/*
 * Pairs an uploaded picture's data with a path string, extending BaseBean.
 */
package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * HTTP 上传图片 服务器返回的数据实体
 */
public class UploadImgBean extends BaseBean{
	public UploadImgPicBean pic;
	public String path;
}
