/*
 * One uploaded objective page: large and small picture URLs, plus the page number kept as a
 * string, all given to the constructor.
 */
package com.ralrinex.msx.week_exercise.bean;

/**
 * @describe 上传周周练客观题图片，停留页面，拍照上传使用(通过直接方法更新)
 */
public class UploadObjectImagPicBean {

	public String pic;//试题大图URL
	public String smallPic;//试题小图URL
	public String page;//页码
	
	public UploadObjectImagPicBean(String pic, String smallPic, String page) {
		super();
		this.pic = pic;
		this.smallPic = smallPic;
		this.page = page;
	}


	
}
