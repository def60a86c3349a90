/*
 * Pairs a knowledge point's text with its error level; both are strings passed to the only
 * constructor.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

public class ExerciseErrorKnowledgePointBean implements Serializable {

	public String knowledgeContent;
	public String errorLevel;
	
	public ExerciseErrorKnowledgePointBean(String knowledgeContent,String errorLevel){
		this.knowledgeContent = knowledgeContent;
		this.errorLevel = errorLevel;
	}
}
