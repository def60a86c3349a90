package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * 
 * 1）班邀请 返回 班级信息
 * 
 * "classInfo": {
 *     "classId": "10469",
 *     "className": "准高三02学生",
 *     "gradeId": "1438",
 *     "gradeName": "高三",
 *     "classType": 1,
 *     "schoolId": "46434",
 *     "schoolName": "复旦大学附中 ",
 *     "sectionType": 3,
 *     "teacherId": "4598",
 *     "teacherName": "",
 *     "masterId": "4598",
 *     "masterName": "",
 *     "subjectId": "11",
 *     "subjectName": "科目？"
 *    },
 *
 *
 * 2）返回学生信息 studentInfo
 *
 */

public class SchoolInviteCodeBean extends BaseBean {

	/**
	 * 例如：
	 * "studentInfo":
	 * {
	 * 	"studentId": "8-2015120000880",
	 * 	"studentName": "名字",
	 * 	"studentNum": "2015120000880",
	 * 	"sex": ""
	 * },

	 */
	
	public int alowSetIdentity; // 内容结果 是否管理员身份 0表示不是，1表示是
	/**
	 * 0 means at least one class is invalid, 1 means all are valid.
	 */
	public int result; // 验证结果 0：有无效班级；1：全部有效

	/**
	 * Sample studentId "8-2015120000880" is studentNum with a "8-" prefix, so the two are not
	 * interchangeable.
	 */
	public StudentInfoBean studentInfo;
	public ClassInfoBean classInfo;// 一个学生应该只对应一个班级
}
