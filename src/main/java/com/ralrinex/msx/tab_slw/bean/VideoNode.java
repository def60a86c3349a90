/*
 * Video resource details: name, URL, duration, picture with its size, and a URL type code.
 */
package com.ralrinex.msx.tab_slw.bean;

public class VideoNode {
    public String resName;
    public String videoUrl;
    public int duration;
    public String videoPic;
    public String videoPicSize;
    public int videoUrlType;

}
