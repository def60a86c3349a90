/*
 * Bundles two lists, subjects and terms, that are returned together in one bean.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

public class SubjectAndTermBean extends BaseBean {
	private static final long serialVersionUID = 3224193136753661548L;
	public List<SubjectItemBean> schoolSubjectList;//校内学科项集合
	public List<TermItemBean> myTermList;//筛选过后的学期集合

}
