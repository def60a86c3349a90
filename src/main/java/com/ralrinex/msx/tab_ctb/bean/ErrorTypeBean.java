package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

/*
*
* 错题 列表页 题型侧边栏 实体
* */
public class ErrorTypeBean implements Serializable{

//	"typeID": "题型ID",
//            "name": "题型标题",
    public String typeID;
    public String name;
    /**
     * Not among the listed server fields. It starts false and tracks selection in the side panel.
     */
    public boolean isSelect;

}
