/*
 * Holds one objective small item as a flat record: ids, number, big-item title, comma-separated
 * user answers, audio ids and detail image URL.
 */
package com.ralrinex.msx.week_exercise.bean;

/**
 * @describe 上传周周练客观题图片(在活动集合里面的类更新数据)
 */
public class DoObjectNumBean {

	public String bigItemId;//试题大题id，比如第一题 第二题
	public String smallItemId;//试题小题id，比如1，2，3，4，5，6
	public String smallItemNumber;//试题小题题号，比如1，2，3，4，5，6
	public String bigItemTitle;//大题标题
	public String userAnswers;//存放用户答案","隔开
	public String audioIds;//试题小题音频ID
	public String detailUrl;//试题小题大图
	
	/**
	 * Arguments follow field order and are stored as given, with no checks or defaults, so null
	 * values stay null.
	 */
	public DoObjectNumBean(String bigItemId, String smallItemId,
			String smallItemNumber, String bigItemTitle, String userAnswers,
			String audioIds, String detailUrl) {
		super();
		this.bigItemId = bigItemId;
		this.smallItemId = smallItemId;
		this.smallItemNumber = smallItemNumber;
		this.bigItemTitle = bigItemTitle;
		this.userAnswers = userAnswers;
		this.audioIds = audioIds;
		this.detailUrl = detailUrl;
	}
	
}
