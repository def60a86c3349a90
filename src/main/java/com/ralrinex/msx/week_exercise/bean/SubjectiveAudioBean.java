/*
 * Pairs a subjective-item audio id with the URL of its file.
 */
package com.ralrinex.msx.week_exercise.bean;

public class SubjectiveAudioBean {
	public String audioId; // 音频ID
	public String audioUrl; // 音频文件url
}
