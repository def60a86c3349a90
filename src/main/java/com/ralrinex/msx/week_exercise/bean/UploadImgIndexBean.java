/*
 * Pairs a submission tag with a large-image path; the constructor takes both values as given.
 */
package com.ralrinex.msx.week_exercise.bean;

/**
 *周周练解码 用来装大图路径，在提交完试卷之后进行解码
 */
public class UploadImgIndexBean {
	public String tag;//提交答案的一个标志
	public String pic;//大图路径

	public UploadImgIndexBean(String tag, String pic) {
		super();
		this.tag = tag;
		this.pic = pic;
	}
	
}
