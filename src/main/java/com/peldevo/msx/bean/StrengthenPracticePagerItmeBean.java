/*
 * Response bean holding the exercises for one small-item id.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

public class StrengthenPracticePagerItmeBean extends HttpBaseBean {
	
	public String smallID;
	public ArrayList<StrengthenPracticePagerBean> exerciseItems ;
}
