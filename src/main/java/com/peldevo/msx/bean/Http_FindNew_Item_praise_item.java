/*
 * One liker of a discover post: user id, nickname and avatar thumbnail.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 发现界面点赞对应的数据集合
 */
public class Http_FindNew_Item_praise_item  implements Serializable {

	private static final long serialVersionUID = -5392405000865591903L;
	
	/**
	 * The only constructor; arguments go in user id, nickname, avatar order.
	 */
	public Http_FindNew_Item_praise_item(String user_id  , String nickname , String avatar_thumb){
		 this.user_id=user_id;
		 this.nickname=nickname;
		 this.avatar_thumb=avatar_thumb;
	}
	
	
		public String user_id;
		public String nickname;
		public String avatar_thumb;

}
