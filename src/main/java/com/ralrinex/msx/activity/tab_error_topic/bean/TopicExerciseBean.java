/*
 * Response extending HttpBaseBean with a list of ErrorExerciseItemsBean exercises.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.util.ArrayList;

public class TopicExerciseBean extends HttpBaseBean{
	public ArrayList<ErrorExerciseItemsBean> exerciseItems;//N   习题列表（名字保持不变）  
}
