/*
 * One page of VideoItemBean rows, with paging inherited from HttpPageBean.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

public class VideoListBean extends HttpPageBean {
	
	public ArrayList<VideoItemBean> items ;
}
