/*
 * Filter and paging parameters for a homework list query, all held as strings; pageAmount defaults
 * to 15 and every other field starts empty.
 */
package com.ralrinex.msx.tab_yjy.bean;

public class FilHomeWorkBean {
	public String firstGetTime = "";
    public String pageNum = "";
    public String pageAmount = "15";
    public String testName = "";
    public String subjectName = "";
    public String score = "";
    public String startTime = "";
    public String endTime = "";

}
