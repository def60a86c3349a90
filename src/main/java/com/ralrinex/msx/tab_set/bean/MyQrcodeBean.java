package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * 我的 二维码页面
 * 
 *
 */
public class MyQrcodeBean extends BaseBean {
	
//	qrcodeContent	二维码内容	String
//	qrcodeContent：二维码的内容，客户端根据此内容生成二维码图片
	public String qrcodeContent;

}
