/*
 * Response bean carrying a list of subjects alongside the base flags.
 */
package com.ralrinex.msx.util.Bean;

import java.util.ArrayList;

public class SubjectListBean extends BaseBean {
    private static final long serialVersionUID = 8173433639510891892L;
    
    public ArrayList<SubjectBean> subjectList;
}
