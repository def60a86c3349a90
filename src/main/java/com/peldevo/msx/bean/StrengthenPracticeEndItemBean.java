/*
 * Per-question outcome: the question's sort id and its right-or-wrong code.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

public class StrengthenPracticeEndItemBean implements Serializable{
	
	public String sortID ;
	public String isRight;//题目是否正确1：正确，2：错误
}
