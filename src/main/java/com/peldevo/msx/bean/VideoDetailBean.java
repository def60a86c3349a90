/*
 * Video detail on top of HttpIdNameBean: url, text, play count, length, picture and collected
 * flag.
 */
package com.peldevo.msx.bean;

public class VideoDetailBean extends HttpIdNameBean {
	
	public String url;
	public String content;
	public String playNum;
	public String longTime;
	public String pic;
	public String isCollect;
}
