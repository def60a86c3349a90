/*
 * An ebook chapter entry with counts and nested EbookFestivalBean sub_items; isChildOpen holds the
 * expanded state for display.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EbookChapterItemBean implements Serializable {
	private static final long serialVersionUID = -5473620844837654824L;
    public String id;
    public String name;
    public int analyze_count;
    /**
     * answer_count is a string, while analyze_count is an int.
     */
    public String answer_count;

    public int j1f3_count;
    /**
     * 子选项集合
     */
    public ArrayList<EbookFestivalBean> sub_items;
    
    /**
     * 是否展开,非json中的数据
     */
    public boolean isChildOpen;
}
