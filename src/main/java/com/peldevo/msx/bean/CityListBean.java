/*
 * One city in the school picker: the city name and the SchoolListBean entries under it.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 学校列表中的中的每个城市的实体
 */
public class CityListBean  implements Serializable {

	private static final long serialVersionUID = -3039904827402106443L;
	
	/** 城市名称 */
	public String cityName;
	/** 学校数据集合 */
	public ArrayList<SchoolListBean> schoolList;

}
