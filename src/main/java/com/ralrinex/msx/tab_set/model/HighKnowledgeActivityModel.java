/*
 * Orders and labels knowledge items for a grouped list. sortGroupKnowledgeModule sorts items by
 * module id and cuts them into runs of one id. It orders each run by wrong rate descending and the
 * runs by their integer average descending, then flattens them with the module name as label.
 * sortByErrorRateGroup sorts the whole list by wrong rate and labels each item with a 20-point
 * band. Both reorder the caller's list in place and return null for a null or empty list.
 */
package com.ralrinex.msx.tab_set.model;

import com.ralrinex.msx.tab_set.bean.KnowledgeBean;
import com.ralrinex.msx.tab_set.bean.KnowledgeItemsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 高位知识数据
 */
public class HighKnowledgeActivityModel {
	
	public static final int LISTVIEW_ONETIEMS= 0;//显示1项的listview
	public static final int LISTVIEW_THREETIEMS= 1;
	public static final int LISTVIEW_TENTIEMS= 2;//显示10项知识的listview
	public static final int LISTVIEW_ALLTIEMS= 3;
	
	/**
	 * Values for the type argument of sortByErrorRateGroup; any value but 1 or 2, including 0,
	 * keeps the current order.
	 */
	public static final int TYPE_SORT_KNOWLEDGE_MODULE=0; //按知识模块排序
	public static final int TYPE_SORT_WRONG_RATE_DOWN=1; //按错误率降序排序
	public static final int TYPE_SORT_WRONG_RATE_UP=2;	//按错误率升序排序
	
	public  ArrayList<KnowledgeItemsBean> sortGroupKnowledgeModule(ArrayList<KnowledgeItemsBean> list){
		if(list!=null&&list.size()!=0){
		this.sortListByKnowledgeModuleId(list);	
		ArrayList<KnowledgeBean> avg_lists=new ArrayList<KnowledgeBean>();//每项按平均值排序列表
		int tempModuleID=list.get(0).knowledgeModuleId;
		ArrayList<KnowledgeItemsBean> templist=new ArrayList<KnowledgeItemsBean>();
		int countTotal=0;//同个知识模块错误率累加总和
		int i =0;
		for(KnowledgeItemsBean bean:list){
			if(tempModuleID==bean.knowledgeModuleId){
				//和上一个id 相等
				templist.add(bean);
				// The cast drops fractions of the running sum, e.g. 30 + 20.5 gives 50, and the
				// average below divides as integers, 50 / 2 = 25.
				countTotal=(int) (countTotal+bean.wrongRate);
			}else{
				//和上一个id不相等
				templist =new ArrayList<KnowledgeItemsBean>();
				templist.add(bean);
				countTotal=(int) (countTotal+bean.wrongRate);
				 //更新上个id
				tempModuleID=bean.knowledgeModuleId;
			}
			// At the last index this points at the item itself, keeping the lookup in bounds while
			// the i == size - 1 test does the flush.
			int noSameModuleId= i+1==list.size()?i:i+1;//意思是 避免下标越界的错误
				// For ids [1, 1, 2] a run is flushed after index 1 and after index 2, giving two
				// KnowledgeBeans.
				if(tempModuleID!=list.get(noSameModuleId).knowledgeModuleId||i==list.size()-1){
					this.sortByErrorRateDown(templist);
					int averageTemp=countTotal/templist.size();
					KnowledgeBean kbba= new KnowledgeBean(averageTemp, templist);
					avg_lists.add(kbba);
					countTotal=0;
				}
			i++;
		}
		// Collections.sort is stable, so runs with equal averages keep ascending module-id order.
		this.sortListByAvg(avg_lists);
		ArrayList<KnowledgeItemsBean> s=new ArrayList<KnowledgeItemsBean>();
		for(KnowledgeBean bean:avg_lists){
			for(KnowledgeItemsBean itemsBean:bean.knowledgeItems){
					itemsBean.groupName=itemsBean.knowledgeModuleName;
					if(itemsBean.groupName==null){
						itemsBean.groupName=" ";
					}
					s.add(itemsBean);
				}
		}
	return s;
	
		}else{
			return null;
		}
	}
	
	/**
	 * 按平均值大小排序
	 */
	public  ArrayList<KnowledgeBean> sortListByAvg(ArrayList<KnowledgeBean> list){
		Collections.sort(list, new Comparator<KnowledgeBean>() {
			@Override
			public int compare(KnowledgeBean lhs, KnowledgeBean rhs) {
				return lhs.average<rhs.average?1:(lhs.average>rhs.average?-1:0);
			}
		});
		return list;
	}
	/**
	 * 按知识模块大小排序
	 */
	public ArrayList<KnowledgeItemsBean> sortListByKnowledgeModuleId(ArrayList<KnowledgeItemsBean> list){
		Collections.sort(list, new Comparator<KnowledgeItemsBean>() {
			@Override
			public int compare(KnowledgeItemsBean lhs,
					KnowledgeItemsBean rhs) {
				return lhs.knowledgeModuleId>rhs.knowledgeModuleId?1:(lhs.knowledgeModuleId<rhs.knowledgeModuleId?-1:0);
			}
		});
		return list;
	}
	
	/**
	 * 最终数据 按错误率排序 和分组 数据
	 */
	public  ArrayList<KnowledgeItemsBean> sortByErrorRateGroup(ArrayList<KnowledgeItemsBean> list,int type){
		if(list!=null&&list.size()!=0){
		if(type==HighKnowledgeActivityModel.TYPE_SORT_WRONG_RATE_DOWN){
		list=sortByErrorRateDown(list);	
		}else if(type==HighKnowledgeActivityModel.TYPE_SORT_WRONG_RATE_UP){
		list=sortByErrorRateUp(list);
		}			
			// A new list holding the same item objects, so labels set here show through the
			// caller's list too.
			ArrayList<KnowledgeItemsBean> list1=new ArrayList<KnowledgeItemsBean>();
			for(KnowledgeItemsBean bean:list){
				
				// Bands are checked from the top, so a rate above 100 lands in the 80~100 band and
				// a negative rate keeps its previous groupName.
				if(bean.wrongRate>=80){
					bean.groupName="错误率 80%~100%";
				}else if(bean.wrongRate>=60&&bean.wrongRate<80){
					bean.groupName="错误率 60%~80%";
				}else if(bean.wrongRate>=40&&bean.wrongRate<60){
					bean.groupName="错误率 40%~60%";
				}else if(bean.wrongRate>=20&&bean.wrongRate<40){
					bean.groupName="错误率 20%~40%";
				}else if(bean.wrongRate>=0&&bean.wrongRate<20){
					bean.groupName="错误率 0%~20%";
				}
				list1.add(bean);
				
			}
		return list1;
	}else{
		return null;
	}
	}
	
	/**
	 * Sorts in place, highest wrong rate first; the property below is set JVM-wide on every call.
	 */
	private  ArrayList<KnowledgeItemsBean> sortByErrorRateDown(ArrayList<KnowledgeItemsBean> list){
		//使用旧版归并排序
		System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
		Collections.sort(list, new Comparator<KnowledgeItemsBean>() {
				@Override
				public int compare(KnowledgeItemsBean lhs,
							KnowledgeItemsBean rhs) {
						return lhs.wrongRate<rhs.wrongRate?1:(lhs.wrongRate>rhs.wrongRate?-1:0);
					}
				});
		return list;
		}
	private  ArrayList<KnowledgeItemsBean> sortByErrorRateUp(ArrayList<KnowledgeItemsBean> list){
		//使用旧版归并排序
		System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
		Collections.sort(list, new Comparator<KnowledgeItemsBean>() {
				@Override
				public int compare(KnowledgeItemsBean lhs,
							KnowledgeItemsBean rhs) {
						return lhs.wrongRate>rhs.wrongRate?1:(lhs.wrongRate<rhs.wrongRate?-1:0);
					}
				});
		return list;
		}
}
