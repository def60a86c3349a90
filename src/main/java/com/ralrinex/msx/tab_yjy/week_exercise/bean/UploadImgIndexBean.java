/*
 * Pairs a tag string with a pic string for a subjective image upload entry.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

/**
 * 类描述：  上传主观题图片的  AnswerIndex
 */
public class UploadImgIndexBean {
    public String tag;
    public String pic;

    public UploadImgIndexBean(String tag,String pic){
        this.tag =tag;
        this.pic=pic;
    }
}
