/*
 * Paged response carrying two lists of the same row type, one for courses and one for subjects.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * 我的知识积累
 *
 */
public class MyUserSubjectbean extends HttpPageBean {
	
	public ArrayList<MyUserSubjectItembean> courseList;
	public ArrayList<MyUserSubjectItembean> subjectList;
}
