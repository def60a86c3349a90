/*
 * Holds a book's descriptive fields, its exercise flag and its collected state, and is carried
 * inside BookInfoBean as baseInfo.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class BookBaseInfoBean extends BaseBean {
	/**
	 * 书基本信息实体类
	 */
	private static final long serialVersionUID = -6742674451806548796L;
	public String bookName;	// 书名
	public String coverImg;	// 封面图片URL
	public String coverImgSize;	// 封面图片尺寸
	public String bookShortName;//  书的简称
	public String series;// 丛书分类，eg：朗读者
	public String eduSection;	// 学段，eg：小学，中学，大学
	public String grade;// 年级，eg：一年级
	public String edition;// 版本，eg：人教版
	public String subject;// 学科，eg：数学
	public String region;// 区域，eg：上海
	public String obligatory;// 是否必修，eg：初级
	public String descriptions;	// 描述
	public String descriptionsImg;// 描述图片URL
	public String descriptionsImgSize;// 描述图片尺寸
	/**
	 * Stored as an int, so callers compare it with 1 or 0 rather than using it as a boolean.
	 */
	public int hasExercise;			// 是否有练习，1表示有，0表示无
	public boolean hasCollected;	// 判断本书是否已收藏
	
	@Override
	public String toString() {
		// Prints every field except hasCollected, so collected state never shows in this text.
		return "BookBaseInfoBean [bookName=" + bookName + ", coverImg="
				+ coverImg + ", coverImgSize=" + coverImgSize
				+ ", bookShortName=" + bookShortName + ", series=" + series
				+ ", eduSection=" + eduSection + ", grade=" + grade
				+ ", edition=" + edition + ", subject=" + subject + ", region="
				+ region + ", obligatory=" + obligatory + ", descriptions="
				+ descriptions + ", descriptionsImg=" + descriptionsImg
				+ ", descriptionsImgSize=" + descriptionsImgSize
				+ ", hasExercise=" + hasExercise + "]";
	}
}
