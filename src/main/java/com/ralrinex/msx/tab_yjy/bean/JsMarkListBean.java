package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The marked answer images of a homework (app_showHomeworkMarks), page is the one to open first.
 */
public class JsMarkListBean implements Serializable {
	private static final long serialVersionUID = -5126427519368311226L;

	public ArrayList<JsMarkBean> homeworkMarks;
	public int page;
}
