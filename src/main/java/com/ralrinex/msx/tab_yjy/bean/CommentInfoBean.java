/*
 * Carries one teacher comment, given both as audio with its duration and as text, plus the
 * teacher's details.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

public class CommentInfoBean implements Serializable{
	public String teacherHeader;
	public String teacherName;
	public String audioComment;
	public String audioDuration;
	public String textComment;

}
