/*
 * A display copy of a ChapterItemBean that adds tree state: parent id, depth, a has-children flag
 * and an expanded flag.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.io.Serializable;
import java.util.List;

public class ChapterViewHolderBean implements Serializable {

	/**
	 * 章节目录Holder实例类
	 */
	private static final long serialVersionUID = -1622351622349830167L;
	
	public int parantId = 0; // 父节点ID
	public int treeDepth = 0; // 树的深度
	public boolean hasChildren = false; // 是否包含子节点
	public boolean isExpand = false; // 是否展开	

    public int chapterId;	// 章节ID
    public String chapterName;	// 名
    public String chapterImg;	// 图片
    public String chapterImgSize;	// 图片尺寸
    public boolean hasContent;	// 是否有内容
    public boolean isUnlocked;	// 是否解锁
    /**
     * Starts null and is not filled from the source bean's chapterItemList, so children must be
     * converted and attached separately.
     */
    public List<ChapterViewHolderBean> chapterList = null;  // 章节
    public String chapterType;	// 章节类型: 1：表示章节列表,对应 chapterId有效, 2：表示有专栏列表, 对应resType和resId有效
    public int resId;	// 专栏id
    public int resType;	// 专栏类型, 1-书音频，2-视频，9-文章
    public int resCount;	// 专栏数量
    
    /**
     * Copies the content fields and chapter type only; the source's isExpand and treeDepth are not
     * carried over, so they keep false and 0, and hasChildren stays false.
     */
    public ChapterViewHolderBean(ChapterItemBean bean)
    {
    	this.chapterId = bean.chapterId;
    	this.chapterName = bean.chapterName;
    	this.chapterImg = bean.chapterImg;
    	this.chapterImgSize = bean.chapterImgSize;
    	this.hasContent = bean.hasContent;
    	this.isUnlocked = bean.isUnlocked;
    	this.chapterType = bean.chapterType;
    	this.resId = bean.resId;
    	this.resType = bean.resType;
    	this.resCount = bean.resCount;
    }
    
}
