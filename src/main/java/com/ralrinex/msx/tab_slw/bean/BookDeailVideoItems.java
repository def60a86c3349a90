/*
 * One media entry of a book's details; type tells video from audio, and the matching id field
 * identifies it.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.io.Serializable;

public class BookDeailVideoItems implements Serializable {

	private static final long serialVersionUID = -2956741624604764040L;
	
	public String audio_id; // 视频或者音频的id
	public String video_id; // 视频的id
	public int type; // 视频或者音频,1=4段视频,2=4段音频
	public String title; // 标题

}
