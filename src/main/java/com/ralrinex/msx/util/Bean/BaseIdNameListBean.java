/*
 * Response bean carrying a list of id and name entries.
 */
package com.ralrinex.msx.util.Bean;

import java.util.ArrayList;

public class BaseIdNameListBean extends BaseBean
{
	public ArrayList<BaseIdNameBean> items;
}
