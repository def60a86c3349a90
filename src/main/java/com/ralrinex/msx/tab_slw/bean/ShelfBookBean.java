/*
 * Describes one book on the shelf: identity and type, cover, flags for unlock, selection,
 * exercises, collection and placeholder books, plus layout sizes and scale factors. clone returns
 * a field-by-field copy made by Object.clone.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.io.Serializable;

/**
 * 管理书架上某本书的bean
 */
public class ShelfBookBean implements Serializable, Cloneable {

    /** 电视旧的 */
    public static final String BOOK_E_TYPE = "0";
    /** 电视新的*/
    public static final String BOOK_NEW_TYPE = "1";
    /** ISBN */
    public static final String BOOK_ISBN_TYPE = "2";
    /** 巨知 */
    public static final String BOOK_JUZI_TYPE = "3";

    /** 是否已经解锁 */
    public boolean isUnlocked;

    /** 是否选中 */
    public boolean isSelect;

    /** 电视旧的为token，电视新的为bundleIdentifier,ISBN的为ISBN */
    public String bookId;
    /** 书本类型 */
    public String bookType;
    /** 书本名称 */
    public String bookName;
    /** 书本封面URL */
    public String coverImg;
    /** 封面图片大小 */
    public String coverImgSize;
    /** 是否有习题 */
    public boolean hasExercise;
    /** 是否收藏了 */
    public boolean hasCollected;
    /** ISBN */
    public String isbn;
    /** 书架上面的假书 */
    public boolean isFake;
    /**
     * clone shares these arrays rather than copying them, so changing an element through a clone
     * also changes the original.
     */
    public int[] bookrackWH;
    public int[] historyWH;
    /** 书架x轴放大系数 */
    public float scaleX;
    /** 书架y轴放大系数 */
    public float scaleY;


    @Override
    public ShelfBookBean clone() {
        ShelfBookBean shelfBookBean = null;
        try {
            // Object.clone copies each field shallowly; since the class implements Cloneable, the
            // catch is not reached and the method does not return null.
            shelfBookBean = (ShelfBookBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return shelfBookBean;
    }
}
