package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

import java.util.ArrayList;

public class BookDetailBean extends BaseIdNameBean {

	/**
	 * 书籍分手机详细数据
	 */
	private static final long serialVersionUID = 3281771207652382985L;
	/**
	 * Price and click count are kept as strings, not numbers.
	 */
	public String price; // 价格
	public String total_click; // 点击量
	public String from; // 发布平台
	public String time; // 书籍更新时间
	public String ISBN; // 书籍ISBN
	/**
	 * This flag and the support flags below are the strings "0" or "1". Compare them as strings.
	 */
	public String isCollect; // 是否收藏,0=没有,1=收藏
	public String pic; // 封面
	public String Introduction; // 简介
	public String catalog; // 目录
	public String supportQrcode; // 支持扫码,0=没有,1=支持
	public String supportProblem; // 支持回答问题,0=没有,1=支持
	public ArrayList<BookDeailVideoItems> videoItems; // 视频信息
	public ArrayList<BookDeailVideoItems> audioItems; // 音频信息
	public ArrayList<BookDetailBuyMsgBean> buyMsg; // 购买内容

}
