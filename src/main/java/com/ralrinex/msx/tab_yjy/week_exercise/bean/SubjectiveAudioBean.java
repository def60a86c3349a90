/*
 * Links a subjective question's audio id to its URL; unlike ObjectiveAudioBean it is not
 * Serializable.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

/**
 * 类描述：主观题音频信息
 */
public class SubjectiveAudioBean{
    public String audioId;
    public String audioUrl;
}
