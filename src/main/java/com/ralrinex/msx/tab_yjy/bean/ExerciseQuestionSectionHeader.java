/*
 * A section heading: a numeric id, a parent id and a level, plus a title.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class ExerciseQuestionSectionHeader extends BaseBean {

	public int sectionHeaderId;
	public int parentId;
	public String sectionHeaderTitle;
	public int sectionHeaderLevel;
}
