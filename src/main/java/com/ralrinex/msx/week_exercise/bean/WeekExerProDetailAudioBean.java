package com.ralrinex.msx.week_exercise.bean;

import java.io.Serializable;

/**
 * An audio of a week-exercise question: its id and the url to play.
 */
public class WeekExerProDetailAudioBean implements Serializable {
	private int audioId;
	private String audioUrl;

	public int getAudioId() {
		return audioId;
	}

	public String getAudioUrl() {
		return audioUrl;
	}
}
