/*
 * A study section with ID, name, isCurrent flag and per-subject error counts.
 */
package com.ralrinex.msx.tab_ctb.bean;

import java.util.ArrayList;

public class StudySectionBean {
		public String sectionId;
		public String sectionName;
		public int isCurrent;
		public ArrayList<ErrorMianItemBean> praxisErrorList;

	}
