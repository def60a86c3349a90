/*
 * One grade in the parsed class-list data: the grade's name and the classes under it as
 * ClassListBean entries.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: json文件数据的解析 classlist年级下班级的数据解析
 */
public class GradeListBean  implements Serializable{
	
	private static final long serialVersionUID = 7078500193479532699L;
	
	/** 年级名称 */
	public String gradeName;
	/** 班级数据集合 */
	public ArrayList<ClassListBean> classList;
}
