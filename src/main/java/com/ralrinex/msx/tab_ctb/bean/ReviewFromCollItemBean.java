/*
 * One collection offered when building a review from collections. The selection flag is set only
 * on the client, and there is one constructor for editing and one for requests.
 */
package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

/**
 * 生成复习：从收藏复习。子项实体
 */
public class ReviewFromCollItemBean implements Serializable {

    /** 当前项是否被选中 标记，扩展属性，非服务端返回。 */
    public boolean isSelect;

    /** 题集名 */
    public String collectionName;

    /** 题集id */
    public String collectionId;

    /** 排序 */
    public String sequence;

    /** 题目数 */
    public String problemCount;

    //编辑时使用
    public ReviewFromCollItemBean(boolean check,String name,String collectionId){
        // In the edit form only the flag, name and ID are set; sequence and problemCount stay
        // null.
        this.isSelect = check;
        this.collectionName= name;
        this.collectionId = collectionId;
    }
    //请求数据时使用
    public ReviewFromCollItemBean(String collectionName,String collectionId,String sequence,String problemCount){
        // In the request form isSelect keeps its default of false.
        this.collectionName= collectionName;
        this.collectionId = collectionId;
        this.sequence = sequence;
        this.problemCount = problemCount;
    }
}
