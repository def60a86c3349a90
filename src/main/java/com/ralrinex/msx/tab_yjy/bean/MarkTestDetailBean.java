/*
 * Detail of one question: its ids and image URL, statistics for the wrong-question book,
 * difficulty, a text remark and a list of audio comments.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * 点击标记错题后 返回的数据 Bean
 */
public class MarkTestDetailBean extends BaseBean {
	private static final long serialVersionUID = -7266312744799781398L;

	 
	 
	 public String topicID;	 
	 
	 public String smallID;
	 
	 public String url;//题目路径
	 /**
	  * 错题本使用属性
	  */
	public String entriesNumber;// 入库次数
	 /**
	  * 错题本使用属性
	  */
	public String collectNumber;// 收藏次数
	/**
	  * 错题本使用属性
	  */
	 public float areaCrrectRte;
	 /**
	  * 错题本使用属性
	  */
	 public float classCrrectRte;
	 
	 /**
	  * 错题本使用属性
	  */
	 public String exerciseCount;
	 /**
	  
	  难程度
	  */
	 public String difficulty;
	 
	 /**
	  * isExercise has no initializer and starts false. isAddErrorbook and remark start as empty
	  * strings, not null.
	  */
	 public boolean isExercise;
	 
	 /**
	  * 是否被收入错题本登记
	  */
	 public String isAddErrorbook="";
	 
	 /**
	  * 评语
	  */
	 public String remark="";
	 
	 public String hasReadRemark;
	 public String audioRemark;
	 /*
	  * 语音评论
	  */
	 public ArrayList<AudioItemBean> audioItemList;
	 /**
	  * This is an inner class that is not static, so each instance is tied to an enclosing
	  * MarkTestDetailBean and cannot be created without one.
	  */
	 public class AudioItemBean extends BaseBean{
		 public String audioUrl;
		 public String audioId;
	 } 
	
}
