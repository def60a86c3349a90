/*
 * One subjective big item: its id, its title and its small-item list.
 */
package com.ralrinex.msx.week_exercise.bean;

import java.util.List;

public class SubjectiveItemBean {
	public String bigItemId; // 试题大题ID
	public String bigItemTitle; // 大题标题

	public List<SubjectiveSamllItemBean> samllItems; // 小题试题集合

}
