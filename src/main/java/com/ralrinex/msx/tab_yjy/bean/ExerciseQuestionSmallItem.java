/*
 * One small question inside a big question, with the student's answer, a result code, a type,
 * difficulty, score and image links. The constructor sets only the id, sequence, answer, result
 * and comment flag; the other fields are assigned one by one. setTestData builds a fixed list of
 * thirteen sample items.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseQuestionSmallItem implements Serializable {

	public String smallItemId;
	public String smallItemSeq;
	public String smallItemAnswer;
	public String doResult;// 1对2错0未评分
	public String itemResult;
	
	/**
	 * @typeStruct 小题类型（1 音频对话；2 听力材料；3 音频朗读；4 单项式图片大题；5 多项式图片大题；6 文章大题；7单小题未定排序；8单小题）
	 * @itemAudioIds 音频对话：音频id
	 * @difficulty 难度：10简单 15平均 20难
	 * smallItemScore
	 */
	public int typeStruct;
	public String itemAudioIds;
	public String difficulty;
	public float smallItemScore;
	public String url;

	/*
	 * 小题图片截图
	 */
	public String detailUrl;
	
	public float myScore;
	public boolean hasComment;

	/**
	 * After this constructor, typeStruct, difficulty, smallItemScore, myScore, url, detailUrl and
	 * itemResult keep their defaults of 0, null or 0f.
	 */
	public ExerciseQuestionSmallItem(String smallItemId, String smallItemSeq, String smallItemAnswer, String doResult,
			boolean hasComment) {
		super();
		this.smallItemId = smallItemId;
		this.smallItemSeq = smallItemSeq;
		this.smallItemAnswer = smallItemAnswer;
		this.doResult = doResult;
		this.hasComment = hasComment;
	}

	/**
	 * Ids run from "0" to "12" and sequences from "1" to "13". doResult mixes "0", "1" and "2", so
	 * each result case appears, and hasComment alternates irregularly between true and false.
	 */
	public static ArrayList<ExerciseQuestionSmallItem> setTestData() {
		ArrayList<ExerciseQuestionSmallItem> bean = new ArrayList<ExerciseQuestionSmallItem>();
		bean.add(new ExerciseQuestionSmallItem("0", "1", "an", "0", true));
		bean.add(new ExerciseQuestionSmallItem("1", "2", "an", "1", false));
		bean.add(new ExerciseQuestionSmallItem("2", "3", "an", "2", true));
		bean.add(new ExerciseQuestionSmallItem("3", "4", "an", "0", true));
		bean.add(new ExerciseQuestionSmallItem("4", "5", "an", "0", false));
		bean.add(new ExerciseQuestionSmallItem("5", "6", "an", "2", false));
		bean.add(new ExerciseQuestionSmallItem("6", "7", "an", "1", true));
		bean.add(new ExerciseQuestionSmallItem("7", "8", "an", "0", true));
		bean.add(new ExerciseQuestionSmallItem("8", "9", "an", "2", false));
		bean.add(new ExerciseQuestionSmallItem("9", "10", "an", "1", false));
		bean.add(new ExerciseQuestionSmallItem("10", "11", "an", "2", true));
		bean.add(new ExerciseQuestionSmallItem("11", "12", "an", "0", true));
		bean.add(new ExerciseQuestionSmallItem("12", "13", "an", "0", true));

		return bean;
	}
}
