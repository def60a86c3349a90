/*
 * One comment on a work: the author's name, uid and avatar, the comment text, and full and small
 * picture strings.
 */
package com.peldevo.msx.bean;

public class WorkCommentBean extends HttpBaseBean {
	private static final long serialVersionUID = -1616719713506960863L;
	
	public String name ;
	public String uid;
	public String content;
	public String avatar;
	public String pic;
	public String smallPic;
	
}
