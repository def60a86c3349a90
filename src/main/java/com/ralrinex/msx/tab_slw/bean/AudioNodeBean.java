/*
 * Wraps one AudioNode in a BaseBean; the constructor always gives it a fresh, non-null node.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class AudioNodeBean extends BaseBean{
	private static final long serialVersionUID = -2953095420853859953L;
	
	public AudioNode audioNode;	// 音频内容
	
	public AudioNodeBean()
	{
		if(audioNode == null) {
			audioNode = new AudioNode();
		}
	}

}
