/*
 * Result of a practice round: total, right and wrong counts as strings, plus one
 * StrengthenPracticeEndItemBean per question.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

public class StrengthenPracticeEndBean extends HttpBaseBean {
	
	public String total;
	public String right;
	public String wrong;
	public ArrayList<StrengthenPracticeEndItemBean> items ;
}
