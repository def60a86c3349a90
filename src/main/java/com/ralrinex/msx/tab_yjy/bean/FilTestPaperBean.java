/*
 * Filter and paging parameters for a test paper query that also sends longitude and latitude as
 * strings; pageAmount defaults to 15 and the rest start empty.
 */
package com.ralrinex.msx.tab_yjy.bean;

public class FilTestPaperBean {
	public String firstGetTime = "";
    public String pageNum = "";
    public String pageAmount = "15";
    public String longitude = "";
    public String latitude = "";
    public String testName = "";
    public String subjectName = "";
    public String startTime = "";
    public String endTime = "";

}
