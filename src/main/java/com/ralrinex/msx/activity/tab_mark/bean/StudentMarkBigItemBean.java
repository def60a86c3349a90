/*
 * A big question of StudentMarkBean, with ID, type, name and score as strings and its small
 * questions in a list.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 给学生批阅 大题
 */
public class StudentMarkBigItemBean implements Serializable {
    public String bigID;
    public String type;
    public String name;
    public String score;
    public ArrayList<StudentMarkSmallItemBean> smallItems;
}
