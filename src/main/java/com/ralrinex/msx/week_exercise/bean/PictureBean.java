/*
 * Serializable picture entry: an index, the picture kept as a String, and a flag for showing its
 * delete mark, all set by the constructor.
 */
package com.ralrinex.msx.week_exercise.bean;

import java.io.Serializable;

/**
 * 周周练图片实体类
 * 
 */
@SuppressWarnings("serial")
public class PictureBean implements Serializable{

		public int index;//序号
		public String bitmap;//图片
		public boolean isDelete;//是否显示删除标记
		
		public PictureBean(int index, String bitmap, boolean isDelete) {
			super();
			this.index = index;
			this.bitmap = bitmap;
			this.isDelete = isDelete;
		}
}
