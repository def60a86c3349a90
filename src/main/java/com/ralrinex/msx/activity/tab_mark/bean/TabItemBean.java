/*
 * A tab entry that pairs an id, an image resource, a label and a count of new messages with a
 * Class<?> kept in activity. The constructor assigns all five fields as given and checks none of
 * them.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

/**
 * tab的子项实体类(item)
 */
public class TabItemBean {

    public int id;
    public int imgResID;
    public String itemName;
    public Class<?> activity;
    public int itemNewNum;//消息数目

    public TabItemBean(int id, int imgResID, String itemName, int itemNewNum, Class<?> activity) {
        this.id = id;
        this.imgResID = imgResID;
        this.itemName = itemName;
        this.itemNewNum = itemNewNum;
        this.activity = activity;
    }
}
