/*
 * Serializable record of one picture: its position, a path string and a flag that marks it as
 * deleted.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import java.io.Serializable;

public class PictureBean implements Serializable{
    public int index;   //第几张
    public String bitmap;   //图片路径
    public boolean isDelete;    //是否被删除

    public PictureBean(int index, String bitmap, boolean isDelete) {
        this.index = index;
        this.bitmap = bitmap;
        this.isDelete = isDelete;
    }
}
