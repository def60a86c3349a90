package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

/*
*
* 错题 列表页 错因侧边栏 实体
* */
public class ErrorWhyBean implements Serializable{

//	"resonID": "原因ID",	必
//            "name": "原因标题",	必
//            "isMine": "是否心得（1：是；0：否）"	有就返回，没有就不返回
    public String resonID;
    public String name;
    /**
     * Null when the server omits it. Compare it as the string "1".
     */
    public String isMine;
    public boolean isSelect;

}
