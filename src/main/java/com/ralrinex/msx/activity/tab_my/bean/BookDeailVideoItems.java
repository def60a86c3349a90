/*
 * Holds one audio or video entry of a book: two identifiers and a title, all strings.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;

public class BookDeailVideoItems implements Serializable {
	private static final long serialVersionUID = -2956741624604764040L;
	public String audio_id;
	public String video_id;
	public String title;
}
