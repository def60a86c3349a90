package com.ralrinex.msx.week_exercise.bean;

public class WeekExerSourceSchoolBean {

    public String schoolId;//老师所属学校id
    public String schoolName;//学校名称
    public String studentId;//学生id
    public String studentNum;//此学生创建的周练数量
    /**
     * The meaning is inverted: 0 is selected, so an unset int reads as selected.
     */
    public int isSelected;//是否被选中 0表示选中, 1表示未选中
}
