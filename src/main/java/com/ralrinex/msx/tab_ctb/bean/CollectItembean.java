package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A new instance has empty strings for most text fields, but exerciseNums, topicID and tagId start
 * null.
 */
public class CollectItembean implements Serializable{

	public int importLevel;	//重要程度
	public String exerciseNums;	//提交次数
	public String topicID;//题目ID
	public String collectItemId ="";//收藏记录ID
	public String type ="";//题目类型
	public String title ="";//题目标题
	public String createDate= "";//收藏时间
	public String summary  = "";//摘要
	public int isWrong;	//是否为错题
	public int hasRead;	//未读状态，0:未读，1:已读（更新答案）
	public ArrayList<AudioItemList> audioItemList;//大题音频
	public String tagId;
	public String url = "";
}
