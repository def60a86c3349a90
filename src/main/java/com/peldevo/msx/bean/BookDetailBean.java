package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 课本详情返回的json实体[ebook_detail.API]
 */
public class BookDetailBean extends HttpIdNameBean {

	/** ISBN */
	public String ISBN;
	/** 图片路径 */
	public String pic;
	/** 简介 */
	public String Introduction;
	/** 重要提示 */
	public String supportProblem;
	/** 支持码*/
	public String supportQrcode;
	/** 课本所属的出版社 */
	public String from;
	/** 是否收藏 */
	public String isCollect;
	/** 购买地址 */
	public ArrayList<BookDetailBuyMsgBean> buyMsg;
	/** 视频数据集合 */
	public ArrayList<BookDeailVideoItems> videoItems;
	/** 音频数据集合 */
	public ArrayList<BookDeailVideoItems> audioItems;
	/** 目录网页的json路径 */
	public String catalog;
	/** 时间 */
	public String time;
	/** 价格 */
	public String price;
	 
	 
}
