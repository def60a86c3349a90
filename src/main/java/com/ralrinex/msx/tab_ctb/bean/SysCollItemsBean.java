/*
 * One system collection's ID and display name, as listed in CollectionsBean.
 */
package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

public class SysCollItemsBean implements Serializable {

    /** 题集ID */
    public String collectionId;

    /** 题集名 */
    public String collectionName;
}
