/*
 * Mutable holder for an audio comment, its duration and a text comment. The constructor fills
 * every field with an empty string or zero, so getters return non-null values until a setter is
 * passed null.
 */
package com.ralrinex.msx.tab_yjy.bean;

public class WeekExerAnalyseCommentBean {
    private String audioComment;
    /**
     * Boxed Integer, so a null passed to setAudioDuration would throw NullPointerException
     * wherever the value is unboxed.
     */
    private Integer audioDuration;
    private String textComment;

    public WeekExerAnalyseCommentBean(){
    	audioComment = "";
    	audioDuration = 0;
    	textComment = "";
    }
    
	public String getAudioComment() {
		return audioComment;
	}

	public void setAudioComment(String audioComment) {
		this.audioComment = audioComment;
	}

	public Integer getAudioDuration() {
		return audioDuration;
	}

	public void setAudioDuration(Integer audioDuration) {
		this.audioDuration = audioDuration;
	}

	public String getTextComment() {
		return textComment;
	}

	public void setTextComment(String textComment) {
		this.textComment = textComment;
	}
}
