/*
 * Pairs a question id with an answer, both held as strings.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;

public class EnglishChooseBean implements Serializable{

	public String id;
	public String answer;
}
