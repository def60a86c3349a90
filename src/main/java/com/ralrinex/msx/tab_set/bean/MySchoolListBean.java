package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class MySchoolListBean extends BaseBean {
	
//	ProcessingSchools	申请中学校	JSONObject Array	
//	historySchools	历史学校	JSONObject Array	
//	studyingSchools	正在就读	JSONObject Array	
//	注：processingSchools、studyingSchools二者存在一个即可；historySchools可不返回
//	
//	申请中学校：processingSchools进行中的申请
//	处理结果为：1：学校未审核。程序操作：申请状态显示处理中
//	
//	正在就读学校：studyingSchools列表。
//	程序操作：显示两个部分，一个正在就读；另外一个是历史就读
//	切换学校：正在就读里有两个以上，可以操作
//	
//	历史学校：historySchools列表。
//	程序操作：历史学校的说明，可以点进去看
//	
//	公有 schoolType = 1; 私有 schoolType = 2;
	
	public ArrayList<MySchoolBean> processingSchools;// 申请中学校
	/**
	 * Only one of processingSchools and studyingSchools is sent and historySchools is optional, so
	 * each list can be null.
	 */
	public ArrayList<MySchoolBean> historySchools;// 历史学校
	public ArrayList<MySchoolBean> studyingSchools;// 正在就读学校

}
