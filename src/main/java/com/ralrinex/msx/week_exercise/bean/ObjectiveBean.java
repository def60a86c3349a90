/*
 * Objective paper response on BaseBean: paper id, name and total item count as strings, plus the
 * audio and big-item lists.
 */
package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

/**
 * 周周练客观题实体类
 */
public class ObjectiveBean extends BaseBean {
	public String paperID; // 试卷ID
	public String paperNumber; // 试卷名称
	public String totalSmallItemNum;// 总题数

	public List<ObjectiveAudioBean> audioList; // 音频集合
	public List<ObjectiveItemBean> itemList; // 大题题目集合
}
