/*
 * Links one exercise ID to its audio ID string and a URL.
 */
package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

public class ErrorExerciseItemsBean implements Serializable {

	/*
	* id
	* */
	public String exerciseID;
	/*
	* 音频id
	* */
	public String itemAudioIds;
	/*
	* url
	* */
	public String url;
}
