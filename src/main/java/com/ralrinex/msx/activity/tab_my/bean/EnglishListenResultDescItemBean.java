/*
 * One question of a result, keeping answer and userAnswer as separate strings beside analyze and
 * its list of choices.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;
import java.util.List;

public class EnglishListenResultDescItemBean implements Serializable {
	public String id;
	public String title;
	public String analyze;
	public String answer;
	public String userAnswer;
	public List<EnglishChooseListDesultBean> chooseItems;
}
