/*
 * Serializable term record with its subject list; isSelect starts false and is kept apart from the
 * int isCurrent.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.List;

public class TermItemBean implements Serializable{
    private static final long serialVersionUID = 6996012323066957188L;
    public String termNo;
    public String termName;
    public boolean isSelect = false;
    public int isCurrent;
    public List<SubjectItemBean> subjectList;
}
