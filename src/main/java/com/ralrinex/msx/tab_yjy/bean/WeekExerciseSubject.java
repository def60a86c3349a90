/*
 * Subject id and display name pair, built on BaseBean.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class WeekExerciseSubject  extends BaseBean{
	public String subjectId;
	public String subjectName;
}
