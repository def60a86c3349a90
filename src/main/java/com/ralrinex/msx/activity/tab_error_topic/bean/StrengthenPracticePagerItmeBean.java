/*
 * Response extending HttpBaseBean with a smallID string and a list of StrengthenPracticePagerBean
 * exercises.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.util.ArrayList;

public class StrengthenPracticePagerItmeBean extends HttpBaseBean {
	public String smallID;
	public ArrayList<StrengthenPracticePagerBean> exerciseItems;
}
