/*
 * Serializable record for one class group, used as the entry type of
 * MyTrainDetailListBean.classGroupList; every field is public with no default.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

public class ClassCourseListBean implements Serializable {

    public String classId;
    public String className;
    public int classType;
    public String masterId;
    public String masterName;
    public String teacherId;
    public String teacherName;
    /**
     * total is a String, so a count such as 0 arrives as text and must be parsed before any
     * arithmetic.
     */
    public String total;

    /**
     * classId : 58075
     * className : 初一数学9月课外大班课(四)
     * masterId :
     * masterName :
     * teacherId : 5116
     * teacherName :
     * total : 0
     */


}
