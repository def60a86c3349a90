package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

//{items=[
//      {gradeName=一年级, classList=[{classID=1102, className=一年级}]},
//      {gradeName=初中1#, classList=[{classID=1909, className=初中1班}]}
//      ]}


//[
//  {
//      "gradeName": "\u4e00\u5e74\u7ea7",
//      "classList": [
//                    {
//    					"className": "一年级",
//    						"classID": "1102"
//                    }
//                   ],
//
//  },								
//  {
//      "gradeName": "\u521d\u4e2d1#",
//      "classList":[
//              	     {
//  							"className": "初中1班",									
//          					"classID": "1909"
//              		  }
//        				],
//
//  }
//]

//类型	描述
//gradeName	String	年级名
//classList	Array	班级列表

/**
 * 说明：年级列表，每个年级下有多个班级
 *
 */
@SuppressWarnings("serial")
public class TabMySelectClassListBean extends BaseBean {

	private static final long serialVersionUID = -7552072965549885311L;
	/**
	 * The first sample grade holds one class, classID 1102.
	 */
	public ArrayList<TabMyGradeListBean> gradeList;// 我的班级列表

}
