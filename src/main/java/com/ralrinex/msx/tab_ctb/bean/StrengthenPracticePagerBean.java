/*
 * One strengthening-practice exercise: PracticeViewHolder.setVaule loads its HTML title and
 * analysis into web views, its options into the grid and its answer into a label.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.tab_set.bean.EnglishListenChooseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class StrengthenPracticePagerBean implements Serializable {
    //    "exerciseID": "习题ID",
    public String exerciseID;
    //    "title": "习题标题",
    public String title;
    //选择
    public ArrayList<EnglishListenChooseBean> answerList;
    //    "answer": "习题答案："已阅读" TK当前习题为填空题，直接显示答案；CHOOSE当前习题为选择题，默认显示5条虚拟数据用于显示答案的滚动区域",
    public String answer;

    //    "analyze": "习题解析"
    public String analyze;

}
