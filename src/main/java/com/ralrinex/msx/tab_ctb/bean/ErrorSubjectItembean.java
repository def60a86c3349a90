package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shared by collection and list pages. isSelect is boxed and gets unboxed by view holders, so keep
 * it non-null.
 */
public class ErrorSubjectItembean implements Serializable {//收藏 和 列表页(章节列表页、错题列表页)


	/**重要程度*/
	public int importLevel;

	/**提交次数*/
	public String exerciseNums;

	/**大题编号*/
	public String topicID;

	/**试题错误次数*/
	public String errorID = "0";

	/**类型*/
	public String type = "";

	/**是否错题，1：错题；0收藏*/
	public int isWrong = 1;

	/**试题标题*/
	public String title = "";

	/**试题内容，包括音频地址*/
	public String summary = "";

	/**试题创建时间*/
	public String createDate = "";

	/**其他 鉴定*/
	public String url = "";

	/**未读状态，0:未读，1:已读*/
	public int hasRead;

	/**是否移除*/
	public int isRemove = 0;

	/**是否批量中复选*/
	public Boolean isSelect = false;

	/**题型表示*/
	public int menuType = -1;

	/**
	 * 是否隐藏学期标签
	 * false 不隐藏
	 * true 隐藏
	 * */
	public boolean isHideSemester = false;

	/**
	 * 学年
	 * */
	public String studyYear;

	/**
	 * 试题小标题
	 * */
	public String smallitemId;

	/**
	 * 收藏小节ID
	 * */
	public String collectItemId;

	/**
	 * 小节下收藏小节数量
	 * */
	public int hasCollected;

	/**
	 * 收藏组ID
	 * */
	public String groupId;

	/**
	 * 收藏组名
	 * */
	public String groupName;

	/**
	 * 试题知识点
	 * */
	public String tagId;

	/**大题音频*/
	public ArrayList<AudioItemList> audioItemList;


	/**
	 * Equality uses topicID alone, and a String argument is compared with topicID directly.
	 * topicID must not be null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof String){
			return this.topicID.equals(String.valueOf(obj));
		}else if (obj instanceof ErrorSubjectItembean){
			ErrorSubjectItembean errorSubjectItembean = (ErrorSubjectItembean) obj;
			return this.topicID.equals(errorSubjectItembean.topicID);
		}else{
			return super.equals(obj);
		}
	}

	/**
	 * Hashes topicID only, so it agrees with equals.
	 */
	@Override
	public int hashCode() {
		return topicID.hashCode();
	}
}
