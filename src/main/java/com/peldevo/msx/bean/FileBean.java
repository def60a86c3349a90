/*
 * Upload response giving a path and a PicBean picture.
 */
package com.peldevo.msx.bean;

/**
 * @Description: 上传图片的数据返回实体
 */
public class FileBean extends HttpBaseBean {
	
	public String path;
	public PicBean pic;

}
