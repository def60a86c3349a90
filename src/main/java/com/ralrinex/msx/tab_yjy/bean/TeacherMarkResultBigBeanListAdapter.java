/*
 * Turns a non-empty list of ExerciseQuestionBigItemBean into TeacherMarkResultBigBean objects by
 * running each item through TeacherMarkResultBigBeanAdapter inside the constructor, keeping the
 * source order. A null or empty list makes the constructor throw RuntimeException. The getter
 * returns the one list filled during construction.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.util.ArrayList;
import java.util.List;

public class TeacherMarkResultBigBeanListAdapter {
	private List<ExerciseQuestionBigItemBean> srcData;
	private ArrayList<TeacherMarkResultBigBean> result;

	public TeacherMarkResultBigBeanListAdapter(
			List<ExerciseQuestionBigItemBean> srcData) {
		if (srcData == null || srcData.isEmpty()) {
			throw new RuntimeException("List<ExerciseQuestionBigItemBean> is empty or null");
		}

		this.srcData = srcData;
		result = new ArrayList<TeacherMarkResultBigBean>();

		change();
	}

	private void change() {
		for (ExerciseQuestionBigItemBean ebn : srcData) {
			TeacherMarkResultBigBeanAdapter adapter = new TeacherMarkResultBigBeanAdapter(
					ebn);
			TeacherMarkResultBigBean data = adapter
					.getTeacherMarkResultBigBean();
			result.add(data);
		}
	}

	public ArrayList<TeacherMarkResultBigBean> getTeacherMarkResultBigBeanList() {
		return result;
	}
}
