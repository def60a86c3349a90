package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 状态元素 Bean
 * 日常练习详情 列表数据Bean Item 条目
 */

public class JYFS_ExercisesDetailItemBean implements Serializable {

    /**
     * id : 2
     * url : 音频文件地址
     * playNum : 841
     * pic :
     * type : 1
     * isCollect : 1
     * content : 代 木
     * longTime : 3
     * <p>
     * 类型	描述
     id	String	试题ID
     url	String	音频文件的地址
     playNum	String	播放次数
     pic	String	图片的地址
     type	String	类型，同搜索接口说明
     isCollect	String	是否收藏，0否，1是
   *  content
     描述课程的名字
     longTime	String	时长 单位：秒
     */

    public String id;
    public String url;
    /**
     * Counts and flags arrive as text: playNum "841", isCollect "0" or "1".
     */
    public String playNum;
    public String pic;
    public String type;
    public String isCollect;
    public String content;
    /**
     * Duration in seconds as text; "3" means three seconds.
     */
    public String longTime;


}
