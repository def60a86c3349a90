/*
 * IdNameBean with an added picture path, used for comments and likers.
 */
package com.peldevo.msx.bean;

/**
 * @Description: 标准id、pic、name容器
 */
public class IdNamePicBean  extends  IdNameBean {

	private static final long serialVersionUID = -5651334512272057938L;
	
	public String pic;
	 

}
