/*
 * Serializable row type used by both the course list and the subject list of MyUserSubjectbean;
 * every field is a plain string.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * 我的知识积累
 *
 */
public class MyUserSubjectItembean implements Serializable {

	public String paperCourse;
	public String smallID;
	public String paperName;
	public String type;
	public String courseID;
	public String courseName;
	public String summary;
}
