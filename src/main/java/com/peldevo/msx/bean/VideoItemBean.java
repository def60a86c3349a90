/*
 * Video list row extending IdNameBean with subject, source, grade, picture and a favorite id.
 */
package com.peldevo.msx.bean;

public class VideoItemBean extends IdNameBean {
	
	public String subject;
	public String from;
	public String grade;
	public String fav_id;//收藏id
	public String pic;
}
