/*
 * Wraps a single PhaseNodeBean paragraph resource inside a BaseBean subtype.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class PhaseNode extends BaseBean {

    private static final long serialVersionUID = -6001946412179793748L;
    public PhaseNodeBean paragraphNode;// 段落资源

}
