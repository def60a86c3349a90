/*
 * Describes one easy-error topic: its IDs, whether it is already in the error book, a URL, and its
 * audio items.
 */
package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EasyErrorTopicListBean implements Serializable{
    public String fallID;
    public String topicID;
    public int hasErrorBook;//题目是否被记录到错题本中 当hasErrorBook的值为1时，设置题目已加入错题本，否则设置题目添加错题本图标为未加入状态
    public String url;
    public ArrayList<AudioItemList> audioItemList;
}
