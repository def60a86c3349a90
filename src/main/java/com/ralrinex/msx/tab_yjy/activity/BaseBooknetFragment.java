/*
 * An abstract base fragment: subclasses must supply getResData, while initData and exesFinish
 * default to doing nothing.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.support.v4.app.Fragment;

public abstract class BaseBooknetFragment extends Fragment {

    public abstract Object getResData();

    public void initData() {};

    public void exesFinish(int id, long start) {}
}
