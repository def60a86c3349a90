/*
 * Describes one practice question in detail: its IDs, the user's result and attempt count, the
 * error-book flag, the file location, audio and text explanations, statistics and a list of audio
 * items. Every field is private and has a plain getter and setter that store and return the value
 * unchanged, and toString prints all of them.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * Numeric and flag fields use wrapper types, so each stays null until set, and unboxing an unset
 * getter result into a primitive throws a NullPointerException.
 */
public class WeekExerProbDetailBean extends BaseBean{

	/**
	 * 题目在微课标识
	 */
	private String smallItemId ;

	public String getSmallItemId() {
		return smallItemId;
	}


	public void setSmallItemId(String smallItemId) {
		this.smallItemId = smallItemId;
	}

	
	/**
	 * 题标识
	 */
	private String topicID ;
	
	public String getTopicID() {
		return topicID;
	}


	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}
	
	/**
	 * 个人完成情况
	 */
	private Integer doResult;

	public Integer getDoResult() {
		return doResult;
	}


	public void setDoResult(Integer doResult) {
		this.doResult = doResult;
	}
	
	/**
	 * 练习次数
	 */
	private String exerciseCount;
	
	/**
	 * The count is kept as a String, so callers must parse it before doing any arithmetic, and a
	 * non-numeric value fails at that point.
	 */
	public String getExerciseCount() {
		return exerciseCount;
	}


	public void setExerciseCount(String exerciseCount) {
		this.exerciseCount = exerciseCount;
	}

	/**
	 * 是否已加入错题本	0：否、1：是
	 */
	private Integer isAddErrorbook ;
	
	/**
	 * Returns the raw flag, which is 0 or 1 per the field note, or null if it was never set.
	 */
	public Integer getIsAddErrorbook() {
		return isAddErrorbook;
	}


	public void setIsAddErrorbook(Integer isAddErrorbook) {
		this.isAddErrorbook = isAddErrorbook;
	}
	
	/**
	 * 题文件地址
	 */
	private String url ;

	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * 音频解析
	 */
	private String audioComment ;
	
	public String getAudioComment() {
		return audioComment;
	}


	public void setAudioComment(String audioComment) {
		this.audioComment = audioComment;
	}
	
	/**
	 * 解析时间
	 */
	private Integer audioDuration ;
	
	public Integer getAudioDuration() {
		return audioDuration;
	}


	public void setAudioDuration(Integer audioDuration) {
		this.audioDuration = audioDuration;
	}
	
	/**
	 * 文字解析
	 */
	private String textComment ;
	
	public String getTextComment() {
		return textComment;
	}


	public void setTextComment(String textComment) {
		this.textComment = textComment;
	}
	
	/**
	 * 难度
	 */
	private Integer difficulty ;
	
	public Integer getDifficulty() {
		return difficulty;
	}


	public void setDifficulty(Integer difficulty) {
		this.difficulty = difficulty;
	}
	
	/**
	 * 全对率
	 */
	private Integer allRightRate ;
	
	public Integer getAllRightRate() {
		return allRightRate;
	}


	public void setAllRightRate(Integer allRightRate) {
		this.allRightRate = allRightRate;
	}
	
	/**
	 * 词条数
	 */
	private Integer entriesNumber ;
	
	public Integer getEntriesNumber() {
		return entriesNumber;
	}


	public void setEntriesNumber(Integer entriesNumber) {
		this.entriesNumber = entriesNumber;
	}
	
	/**
	 * 收藏数
	 */
	private Integer collectNumber ;
	
	public Integer getCollectNumber() {
		return collectNumber;
	}


	public void setCollectNumber(Integer collectNumber) {
		this.collectNumber = collectNumber;
	}

	/**
	 * 是否已读题解	否：false	是：true
	 */
	private Boolean hasReadComment ;
	
	/**
	 * Has three states, because null means not yet set rather than false.
	 */
	public Boolean getHasReadComment() {
		return hasReadComment;
	}


	public void setHasReadComment(Boolean hasReadComment) {
		this.hasReadComment = hasReadComment;
	}

	
	/**
	 * 音频列表
	 */
	private ArrayList<WeekExerProDetailAudioBean> audioItemList;


	/**
	 * Returns the stored list itself, so changes the caller makes to it also change this bean.
	 */
	public ArrayList<WeekExerProDetailAudioBean> getAudioItemList() {
		return audioItemList;
	}


	public void setAudioItemList(ArrayList<WeekExerProDetailAudioBean> audioItemList) {
		// Keeps the given reference as it is, and null is accepted.
		this.audioItemList = audioItemList;
	}

	
	@Override
	public String toString() {
		// String fields are wrapped in single quotes while numbers, flags and the list are not;
		// the list prints through ArrayList.toString, which calls toString on each audio item.
		return "WeekExerProbDetailBean{" +
				"smallItemId='" + smallItemId + '\'' +
				", topicID='" + topicID + '\'' +
				", doResult=" + doResult +
				", exerciseCount='" + exerciseCount + '\'' +
				", isAddErrorbook=" + isAddErrorbook +
				", url='" + url + '\'' +
				", audioComment='" + audioComment + '\'' +
				", audioDuration=" + audioDuration +
				", textComment='" + textComment + '\'' +
				", difficulty=" + difficulty +
				", allRightRate=" + allRightRate +
				", entriesNumber=" + entriesNumber +
				", collectNumber=" + collectNumber +
				", hasReadComment=" + hasReadComment +
				", audioItemList=" + audioItemList +
				'}';
	}
}
