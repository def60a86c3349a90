/*
 * Subjective paper response on BaseBean: paper id, name and total item count as strings, plus the
 * audio and big-item lists.
 */
package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

public class SubjectiveBean extends BaseBean {
	public String paperID; // 试卷ID
	public String paperNumber; // 试卷名称
	public String totalSmallItemNum;// 总题数

	public List<SubjectiveAudioBean> audioList; // 音频集合
	public List<SubjectiveItemBean> itemList; // 大题题目集合
}
