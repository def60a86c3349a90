package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.week_exercise.bean.ObjectiveAudioBean;

import java.io.Serializable;
import java.util.List;

/**
 * itemResult defaults to 0, the same value as a wrong answer, so an absent result reads as wrong.
 * result starts as "1".
 */
public class ExerciseItem extends BaseBean implements Serializable {


	/**
	 * A fixed UID keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1L;


	//  "itemId": "习题编号",
	public String itemId;
	//  "itemResult": 0:答错 2:答对	有就返回，没有就不返回
	public int itemResult;
	//  "userAnswers": 会话ID:答案	有就返回，没有就不返回
	public String userAnswers;


	/**评测结果*/
	public String result = "1";


	/*
	 * url
	 * */
	public String url;

	//题目大题分类(标签)
	public String bigItemType;

	//题目大题编号
	public String bigItemId;

	//题目大题标题
	public String bigItemTitle;

	//题目大题音频组
	public List<ObjectiveAudioBean> audioItemList;

	//题目大题音频组ID
	public String itemAudioIds;

	//难度系数
	public String difficulty;

	public String detailUrl;//详情 列表点击进入


}
