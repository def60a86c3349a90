/*
 * Upload result holding a PicBean together with a local path string.
 */
package com.peldevo.msx.bean;

public class UploadFileBean extends HttpBaseBean {
	
	public PicBean pic ;
	public String path;//本地路径
	
}
