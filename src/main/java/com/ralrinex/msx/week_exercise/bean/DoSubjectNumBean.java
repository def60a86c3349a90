/*
 * Holds one subjective small item as a flat record: number, big-item title, answer area, audio ids
 * and detail image URL.
 */
package com.ralrinex.msx.week_exercise.bean;

/**
 * @describe 上传周周练主观题图片(在活动集合里面的类更新数据)
 */
public class DoSubjectNumBean {

	public String smallItemNumber;//试题小题题号，比如1-1，1-2,1-3
	public String bigItemTitle;//大题标题
	public String answerArea;//答题区
	public String audioIds;//试题小题音频ID
	public String detailUrl;//试题大图URL
	
	/**
	 * Arguments are stored as given in field order, with no checks.
	 */
	public DoSubjectNumBean(String smallItemNumber, String bigItemTitle,
			String answerArea, String audioIds, String detailUrl) {
		super();
		this.smallItemNumber = smallItemNumber;
		this.bigItemTitle = bigItemTitle;
		this.answerArea = answerArea;
		this.audioIds = audioIds;
		this.detailUrl = detailUrl;
	}


	
}
