/*
 * One small question's result. isRight and sortID are strings, so comparing them directly compares
 * text, not numbers.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

/**
 * 类说明：老师-批改作业-批改结果，解析数组“smallItems”每项Json时用到的javabean，在父节点“TeacherMarkResultBigBean”中
 */
public class TeacherMarkResultSmallBean implements Serializable
{
	private static final long serialVersionUID = 2697319197846013284L;
	
	public String smallID;
	public String sortID;
	public String isRight;
	
}
