/*
 * Holds one page of the wrong-question book: the topic type, knowledge point and wrong-reason
 * lists, the error items, and the paging state used to ask for the next page.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * 描述：错题本主界面
 */
public class WrongTopicRecordBean extends BaseBean {
    public ArrayList<ErrorTypeBean> topicTypeList;
    public ArrayList<KnowledgePointBean> knowledgeList;
    public ArrayList<ErrorWhyBean> wrongResons;
    public ArrayList<ErrorSubjectItembean> errorList;
    //下一页
    public int nextPageNum;
    public boolean hasMore;
    public int currentPage;

}
