/*
 * A study record offered for a generated review, with a client-side selection flag; the
 * constructor sets all three fields.
 */
package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

/**
 * 生成复习 的学习记录 子项实体
 *
 */
public class ReviewFromRecordItemBean implements Serializable {

    /** 当前项是否被选中 标记哦，扩展属性，非服务端返回 */
    public boolean isSelect;

    /** 记录名 */
    public String recordName;

    /** 记录 id */
    public String recordID;

    public ReviewFromRecordItemBean(boolean isSelect, String recordName, String recordID) {
        this.isSelect = isSelect;
        this.recordName = recordName;
        this.recordID = recordID;
    }
}
