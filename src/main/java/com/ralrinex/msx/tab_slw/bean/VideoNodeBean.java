/*
 * Holds a VideoNode plus its own name and URL fields, which are separate from the nested node's
 * matching fields.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * 资源为视频/音频时获取视频资源信息，单个资源信息
 */
public class VideoNodeBean extends BaseBean {

	private static final long serialVersionUID = -9009006655028622116L;
    public VideoNode videoNode;
	/** 资源名称 */
	public String resName;
	/** 视频url */
	public String videoUrl;

}
