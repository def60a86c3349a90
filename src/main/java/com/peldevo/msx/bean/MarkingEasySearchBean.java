package com.peldevo.msx.bean;

/**
 * @Description: 在线班级报告页面中需要批改的选框的封装实体
 */
public class MarkingEasySearchBean extends HttpBaseBean {

	/** 试卷ID */
	public String paperID;
	/** 试卷名称  */
	public String paperName;
	/** 试卷年级  */
	public String paperGrade;
	/** 试卷课本  */
	public String paperBook;
	/** 学科 */
	public String paperCourse;
	/** 试卷的试卷号 */
	public String paperNumber;
	/** 完成的报告ID */
	public String completeReportID;
	/** 试卷图片ID */
	public String[]  paperImages; 			
	/** 是否完成 */
	public String completeState;  
	/** 是否阅卷 */
	public String readState;   	  	//false: 没有阅卷 true: 阅卷

}
