/*
 * Holds a book's name, grade and picture together with its list of chapter items, on top of the
 * fields BaseBean supplies.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class EbookChapterListBean extends BaseBean {

    private static final long serialVersionUID = -7668613195337518891L;
    public String ebookName;
    public String ebookGrade;
    public String ebookPicture;

    public ArrayList<EbookChapterItemBean> items;
}
