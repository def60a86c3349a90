/*
 * Reply to an answer upload: a publish flag (0 or 1) and the time the answers open.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class StudentWorkUploadAnswerResponseBean extends BaseBean {
	private static final long serialVersionUID = 3150925832719072578L;
	public int isPublish;// 是否发布 0 未发布 1已发布
	public long answerOpenTime;// 发布之后才开启时间
}
