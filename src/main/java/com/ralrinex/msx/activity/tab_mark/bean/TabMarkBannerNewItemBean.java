/*
 * A feature entry holding an int ID, a name and a type, as in the sample JSON above, plus
 * newResID, an int field that the sample does not include.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

/**
 * Mark模块 接口返回下部新功能Item实体
 */
public class TabMarkBannerNewItemBean implements Serializable {
    /**
     * {
       * "newID": "1",
       * "newName": "同城好卷",
       * "newType": "news"
     * }
     */
    public int newID;
    public String newName;
    public String newType;
    public int newResID;
}
