/*
 * One discover-list post with author, content, counts, two-size pictures and likers, plus fields
 * for like state, a name and a Bitmap.
 */
package com.peldevo.msx.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 发现界面listview子集合的Html解析封装，存放listview的item内的数据、其他视图均可
 */
public class Http_FindNew_Item  implements Serializable {

	private static final long serialVersionUID = -3808696787741345351L;
	
	public String id;	
	public String role;
	public String nickname;
	public String school_grade;
	public String province_abbr;
	public String avatar_thumb;
	public String content;
	public String time;
	public String comm_num;
	public String gender;
	public String user_id;
	public String praise_num;
	public ArrayList<HttpUtil_Big_Small_Pic> pic_items;
	public ArrayList<Http_FindNew_Item_praise_item> praise_list;
	
	/**
	 * Separate from praise_num and praise_list; nothing in this class keeps them in step.
	 */
	public boolean    ispraise;
	public String     name;
	public Bitmap     ap;
}
