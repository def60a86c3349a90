/*
 * Pairs a resource URL with its local file; the file stays null until something assigns it.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.io.File;

/** 资源文件下载部分需要封装好的bean */
public class Util_ResFileInfo {
    public String url;
    public File file;


    public Util_ResFileInfo(String url) {
        this.url = url;
    }
}
