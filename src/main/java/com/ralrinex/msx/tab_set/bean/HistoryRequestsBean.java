package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

//			type	描述
//	requestTime	String	发起申请时间，注：服务器返回的是String，服务器直接把数据库的datatime发过来，不需要解析
//	processResult	int	处理结果，1：学校未审核；2：校拒绝；3校同意或者重复申请
public class HistoryRequestsBean implements Serializable {
    public String requestTime;
    /**
     * processResult 3 covers both acceptance and a repeated request, so it alone does not tell
     * them apart.
     */
    public int processResult;
    public String schoolName;
    public String schoolId;
    public String studentNum;
    public String studentId;
    /**
     * Codes here are 0 and 1, unlike the 1 and 2 in MySchoolBean; keep separate constants.
     */
    public int schoolType; // 学校类型, 0:学校公有,1:私人
    public int sectionType;// 所属学段，1,2,3-小学，初中，高中

}
