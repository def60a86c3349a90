/*
 * Carries the list of study sections, each with its own subject counts.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class ProblemSetsBean extends BaseBean {

	public ArrayList<StudySectionBean> studySectionList;
}
