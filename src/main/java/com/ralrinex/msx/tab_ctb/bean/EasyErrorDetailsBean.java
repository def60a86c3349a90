/*
 * Carries the list of easy-error topics for one subject, along with that subject's ID.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class EasyErrorDetailsBean extends BaseBean{

    public ArrayList<EasyErrorTopicListBean> topicList;

    public String subjectID;


}
