/*
 * One topic item in a same-city paper detail, with its type, score, url and the ids of the audio
 * tied to it.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class SameCityPaperDetailTopicItemBean extends BaseBean{
	public String type;
	public String score;
	public String url;
	public String itemAudioIds; //大题关联的语音
}
