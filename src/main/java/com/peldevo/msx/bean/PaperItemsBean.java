/*
 * Serializable group within a paper: a big-item id, its name and the SmallItemsBean entries under
 * it.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PaperItemsBean implements Serializable {
	private static final long serialVersionUID = 2859499359565388749L;
	public String bigID ;
	public String name;
	public ArrayList<SmallItemsBean> smallItems;
}
