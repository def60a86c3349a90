/*
 * Serializable pair linking an objective-item audio id to its file URL.
 */
package com.ralrinex.msx.week_exercise.bean;

import java.io.Serializable;

/**
 * 周周练客观题音频文件实体类
 */

@SuppressWarnings("serial")
public class ObjectiveAudioBean implements Serializable{
	public String audioId; // 音频ID
	public String audioUrl; // 音频文件url
}
