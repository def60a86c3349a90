/*
 * One objective big item: its id, its title and its small-item list.
 */
package com.ralrinex.msx.week_exercise.bean;

import java.util.List;

/**
 * 周周练客观题大题实体类
 */
public class ObjectiveItemBean {
	public String bigItemId; // 试题大题ID
	public String bigItemTitle; // 大题标题

	public List<ObjectiveSamllItemBean> samllItems; // 小题试题集合

}
