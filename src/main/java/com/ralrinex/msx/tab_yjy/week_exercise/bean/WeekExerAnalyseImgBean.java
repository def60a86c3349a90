package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import java.io.Serializable;

/**
 * An answer picture of a week exercise: page "1" is the front, "2" the back.
 */
public class WeekExerAnalyseImgBean implements Serializable {
	private String page;
	private String pic;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
