/*
 * Holds the exercise items that make up one generated review paper.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

/**生成复习：生成试卷
 */
public class CreateReviewBean  extends BaseBean {

	private static final long serialVersionUID = 1L;

	//大题列表
	public List<ExerciseItem> listExerciseItem;

}
