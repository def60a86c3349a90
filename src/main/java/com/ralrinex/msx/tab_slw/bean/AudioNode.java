package com.ralrinex.msx.tab_slw.bean;

/**
 * Holds one audio item. Every field is a String, including the duration.
 */
public class AudioNode {

	public String oriTitle;   // 原文标题
    public String oriText;      // 原文
    public String resName;   // 音频名称
    public String audioUrl;     // 音频文件
    public String transText;     // 汉语翻译
    public String audioDuration;  // 音频时长	
    public String transTitle;   // 汉语翻译标题
	
}
