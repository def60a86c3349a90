/*
 * Serializable pairing of an exercise ID with an array of answer strings.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ErrorPageBean implements Serializable{
	public String exerciseID;
	public String[] answer;
}
