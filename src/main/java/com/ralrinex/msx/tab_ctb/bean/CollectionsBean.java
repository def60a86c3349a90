package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

//我的收藏 和 系统收藏 的bean
public class CollectionsBean extends BaseBean  {

    //科目id
    public String subjectId;

    //科目名
    public String subjectName;

    //系统收藏
    public List<SysCollItemsBean> sysCollItems;

    //我的收藏
    public List<ReviewFromCollItemBean> myCollItems;
}
