/*
 * Serializable pair that links an audio id to its URL.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import java.io.Serializable;

/**
 * 类描述：客观题音频信息Bean
 */
public class ObjectiveAudioBean implements Serializable{
    public String audioId;
    public String audioUrl;
}
