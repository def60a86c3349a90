/*
 * One student report row with paper identity, scores, date and right rate stored as strings that
 * start empty, plus two int text sizes.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

public class StudentMarkListItemBean implements Serializable {
	private static final long serialVersionUID = -5215803722008677461L;
	public String reportID = "";
	public String paperID = "";
	public String paperNumber = "";
	public String paperName = "";
	public String paperSubject = "";
	public String myScore = "";
	public String paperScore = "";
	public String dateTime = "";
	public String rightRate = "";
	/**
	 * Both sizes start at 0; scoreTextSize gets that from the int default rather than from an
	 * initializer.
	 */
	public int textSize = 0;
	public int scoreTextSize;
}
