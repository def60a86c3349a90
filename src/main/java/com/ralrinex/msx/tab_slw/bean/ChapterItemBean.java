/*
 * Models one node of a chapter tree. A node either lists child chapters in chapterItemList
 * (chapterType "1") or points at a column through resId, resType and resCount (chapterType "2").
 * isExpand and treeDepth hold display state and are not set by the constructor. getData builds a
 * fixed tree of six top-level chapters, two of which have children.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ChapterItemBean extends BaseBean {
	/**
	 * 章节列表实体类
	 */
	private static final long serialVersionUID = -8628965558947505924L;
	
	/**
	 * Not set by the constructor; isExpand starts false and treeDepth starts at 0.
	 */
	public boolean isExpand;	// 是否展开
	public int treeDepth = 0; // 树的深度

    public int chapterId;	// 章节ID
    public String chapterName;	// 名
    public String chapterImg;	// 图片
    public String chapterImgSize;	// 图片尺寸
    public boolean hasContent;	// 是否有内容
    public boolean isUnlocked;	// 是否解锁
    /**
     * Null for leaf nodes, as in getData, so code walking the tree must check it before iterating.
     */
    public List<ChapterItemBean> chapterItemList;;  // 章节
    public String chapterType;	// 章节类型: 1：表示章节列表,对应 chapterId有效, 2：表示有专栏列表, 对应resType和resId有效
    public int resId;	// 专栏id
    public int resType;	// 专栏类型, 1-书音频，2-视频，9-文章
    public int resCount;	// 专栏数量
    

    /**
     * Assigns every field except isExpand and treeDepth; the child list is stored as the same
     * reference that was passed in.
     */
    public ChapterItemBean(int chapterId, String chapterName,
			String chapterImg, String chapterImgSize, boolean hasContent,
			boolean isUnlocked, List<ChapterItemBean> chapterItemList, String chapterType,
			int resId, int resType, int resCount) {
		super();
		this.chapterId = chapterId;
		this.chapterName = chapterName;
		this.chapterImg = chapterImg;
		this.chapterImgSize = chapterImgSize;
		this.hasContent = hasContent;
		this.isUnlocked = isUnlocked;
		this.chapterItemList = chapterItemList;
		this.chapterType = chapterType;
		this.resId = resId;
		this.resType = resType;
		this.resCount = resCount;
	}
    
    
    /**
     * 获取数据
     * @return
     */
    public static ArrayList<ChapterItemBean> getData(){
    	
    	// Builds the tree bottom-up: each child list is filled first and then handed to its
    	// parent's constructor.
    	ArrayList<ChapterItemBean> chapterAllList = new ArrayList<ChapterItemBean>();
    	
    	// Type "2" leaf: resId 126, resType 1 and resCount 146 point at a column, and its child
    	// list is null.
    	ChapterItemBean chapter1_1 = new ChapterItemBean(309, "量筒读数", 
    			"http://dfs.files.example/group1/M00/43/31/wKgAC1bCwBOAeSGQAAIx8PiUnpo840.jpg", "1066:639", 
    			true, false, null, "2", 126, 1, 146);
    	
    	ChapterItemBean chapter1_2_1 = new ChapterItemBean(343, "跟着音乐走", 
    			"http://dfs.files.example/group1/M00/43/31/wKgAC1bCwBOAeSGQAAIx8PiUnpo840.jpg", "1066:639", 
    			true, false, null, "2", 126, 1, 146);
    	ArrayList<ChapterItemBean> list1_2 = new ArrayList<ChapterItemBean>();
    	list1_2.add(chapter1_2_1);
    	// Type "1" node with one child, which gives chapter1 three levels: chapter1, chapter1_2
    	// and chapter1_2_1.
    	ChapterItemBean chapter1_2 = new ChapterItemBean(342, "挥舞摇摆跳跃旋转", "", "", 
    			true, false, list1_2, "1", 0, 0, 0);
 
    	ArrayList<ChapterItemBean> list1 = new ArrayList<ChapterItemBean>();
    	list1.add(chapter1_1);
    	list1.add(chapter1_2);
    	ChapterItemBean chapter1 = new ChapterItemBean(291, "Util 1 Hello Kitty！", "", "", 
    			true, false, list1, "1", 0, 0, 0);
    	
    	ChapterItemBean chapter2_1 = new ChapterItemBean(310, "radically hard study", 
    			"http://dfs.files.example/group1/M00/42/77/wKgADFbCwBOAVX8gAAIx8PiUnpo991.jpg", "1066:639", 
    			true, false, null, "2", 127, 1, 209);
    	
    	// Has the same values as chapter2_1, including chapterId 310, which chapters 3 to 6 also
    	// use, so chapterId does not identify nodes uniquely in this data.
    	ChapterItemBean chapter2_2 = new ChapterItemBean(310, "radically hard study", 
    			"http://dfs.files.example/group1/M00/42/77/wKgADFbCwBOAVX8gAAIx8PiUnpo991.jpg", "1066:639", 
    			true, false, null, "2", 127, 1, 209);
    	
    	ArrayList<ChapterItemBean> list2 = new ArrayList<ChapterItemBean>();
    	list2.add(chapter2_1);
    	list2.add(chapter2_2);
    	ChapterItemBean chapter2 = new ChapterItemBean(292, "Util 2 The power of the press！", 
    			"http://dfs.files.example/group1/M00/42/77/wKgADFbCv6CAL4d_AAIx8PiUnpo737.jpg", "1066:639", 
    			true, false, list2, "1", 0, 0, 0);
    	
    	// Chapters 3 to 5 are type "1" with hasContent false and no children.
    	ChapterItemBean chapter3 = new ChapterItemBean(310, "Util 3 The power of the press！", 
    			"http://dfs.files.example/group1/M00/42/77/wKgADFbCv6CAL4d_AAIx8PiUnpo737.jpg", "1066:639", 
    			false, false, null, "1", 0, 0, 0);
    	
    	ChapterItemBean chapter4 = new ChapterItemBean(310, "Util 4 The double life of Alfred Bloggs！", 
    			"http://dfs.files.example/group1/M00/42/77/wKgADFbCv6CAL4d_AAIx8PiUnpo737.jpg", "1066:639", 
    			false, false, null, "1", 0, 0, 0);
    	
    	ChapterItemBean chapter5 = new ChapterItemBean(310, "Util 5 The facts ！", 
    			"http://dfs.files.example/group1/M00/42/77/wKgADFbCv6CAL4d_AAIx8PiUnpo737.jpg", "1066:639", 
    			false, false, null, "1", 0, 0, 0);
    	
    	// The only unlocked entry; it is type "1" yet carries resType 7 and resCount 9, with no
    	// child list.
    	ChapterItemBean chapter6 = new ChapterItemBean(310, "Util 6 Flying cats！", 
    			"http://dfs.files.example/group1/M00/42/77/wKgADFbCv6CAL4d_AAIx8PiUnpo737.jpg", "1066:639", 
    			true, true, null, "1", 0, 7, 9);
    	
    	// Only the six top-level chapters go into the returned list; nested ones are reached
    	// through chapterItemList.
    	chapterAllList.add(chapter1);
    	chapterAllList.add(chapter2);
    	chapterAllList.add(chapter3);
    	chapterAllList.add(chapter4);
    	chapterAllList.add(chapter5);
    	chapterAllList.add(chapter6);
    	
		return chapterAllList;
    }
    
}
