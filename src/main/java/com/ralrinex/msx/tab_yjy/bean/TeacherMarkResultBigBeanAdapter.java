/*
 * Converts one ExerciseQuestionBigItemBean into a TeacherMarkResultBigBean. The constructor stores
 * the source and runs the conversion at once, so the getter returns a finished result. The small
 * items are rebuilt as new objects, but the section header list is shared with the source.
 */
package com.ralrinex.msx.tab_yjy.bean;

import android.util.Log;

import java.util.ArrayList;

public class TeacherMarkResultBigBeanAdapter {
	private ExerciseQuestionBigItemBean srcData;
	private TeacherMarkResultBigBean result;

	public TeacherMarkResultBigBeanAdapter(ExerciseQuestionBigItemBean srcData) {
		this.srcData = srcData;
		result = new TeacherMarkResultBigBean();
		// Runs the conversion before the constructor returns. Any failure in change() therefore
		// surfaces when the adapter is built, not when the getter is called.
		change();
	}

	private void change() {
		result.bigItemDirLevel = srcData.bigItemDirLevel;
		// The section header list is shared by reference, not copied, so edits to it through
		// either bean show in both.
		result.sectionHeaderList = srcData.sectionHeaderList;
		
		Log.e("节点", "change: "+srcData.bigItemDirLevel);
		// Logs null when sectionHeaderList is null.
		Log.e("节点", "change: "+(srcData.sectionHeaderList == null ? null : srcData.sectionHeaderList.size()));
		result.bigID = srcData.bigItemId;
		result.name = srcData.bigItemTitle;

		ArrayList<ExerciseQuestionSmallItem> smallItemList = srcData.smallItemList;
		ArrayList<TeacherMarkResultSmallBean> smallItems = new ArrayList<TeacherMarkResultSmallBean>();
		TeacherMarkResultSmallBean smallbean;
		// A null smallItemList throws NullPointerException here, inside the constructor. An empty
		// list gives an empty smallItems list.
		for (ExerciseQuestionSmallItem item : smallItemList) {
			smallbean = new TeacherMarkResultSmallBean();
			// The boolean hasComment becomes the string "1" for true or "0" for false.
			if (item.hasComment) {
				smallbean.isHasComment =  "1";
			} else {
				smallbean.isHasComment =  "0";
			}
			smallbean.smallID = item.smallItemId;
			// Only the string "1" maps to isRight "1". "2", "0", null or any other value map to
			// "0", so wrong and unscored items end up the same.
			if("1".equals(item.doResult)){
				smallbean.isRight = "1";
			}else {
				smallbean.isRight = "0";
			}
			smallbean.myScore = item.myScore;
			smallbean.smallItemScore = item.smallItemScore;
			// The sequence string becomes sortID, so the output keeps each item's order key even
			// though items are added in source list order.
			smallbean.sortID = item.smallItemSeq;
			smallItems.add(smallbean);
		}
		result.smallItems = smallItems;
	}

	public TeacherMarkResultBigBean getTeacherMarkResultBigBean() {
		return result;
	}

}
