/*
 * Keeps the answers a learner gives while reviewing wrong-answer questions, and turns them into
 * status codes and option backgrounds. Three lists of ErrorPageBean hold answers keyed by
 * exerciseID. awlist holds the answer being built, subjectiveList holds subjective questions, and
 * errorAwlist holds the saved answers that every status, lookup and background method reads.
 * Multiple-choice taps go through multipleChoice, which toggles the option in values and rebuilds
 * value and awlist; single-choice answers are appended to both awlist and errorAwlist. Lookups
 * scan errorAwlist in order and use the first entry whose exerciseID matches, since appending
 * never removes an earlier entry for the same question.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorAnswerBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorExerciseItemsBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorPageBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * @Description:错题本试题工具类
 */
public class OptionSubjectUtlis {

	private Context mContext;
	// 多选题的数组，将其转为数组
	private List<String> values = new ArrayList<String>();
	/**
	 * Array snapshot of values, rebuilt on each multipleChoice call; it is null until the first
	 * tap and after either clear method.
	 */
	private String[] value;
	private List<String> valueOf = new ArrayList<String>();
	// 做答存储题目值类型,单选
	private ArrayList<ErrorPageBean> awlist = new ArrayList<ErrorPageBean>();
	//主观题存储
	private ArrayList<ErrorPageBean> subjectiveList = new ArrayList<ErrorPageBean>();
	// 做答存储题目值类型,多选
	private ArrayList<ErrorPageBean> errorAwlist = new ArrayList<ErrorPageBean>();

	private String topicID = "";
	/**
	 * Scratch flag for multipleChoice: set false when the tapped option is already selected, and
	 * always back to true when that call returns.
	 */
	private boolean fang = true;

	public OptionSubjectUtlis(Context mContext) {
		this.mContext = mContext;
	}

/*
 * @Description:获取awlist
*/
	public ArrayList<ErrorPageBean> getAwList() {

		return awlist;
	}

	
	/*
	 * @Description:获取主观题目
	*/
	public ArrayList<ErrorPageBean> getSubjectiveList(){
		return subjectiveList;
	}
	
/*
 *@Description:移除做答数据	
 */
	public void removeSubjectiveList(ErrorPageBean bean){
		// With one entry or none the list is emptied whatever bean is passed; with more, only the
		// first entry equal to bean is removed.
		if(subjectiveList.size() > 1){
			subjectiveList.remove(bean);
		}else{
			subjectiveList.clear();
		}
		
	}
	/*
	 * 添加awlist
	*/
	public void addAwList(ErrorPageBean bean) {

		awlist.add(bean);
	}
	
	/*
	 * @Description:添加主观题做答数据
	*/
	public void addSubjectiveList(ErrorPageBean bean){
		subjectiveList.add(bean);
	}
	
/*
 * @Description:移除awList
*/
	public void removeAwList(String id) {
		// Removing through the iterator lets every entry with this id be dropped during the scan
		// without a ConcurrentModificationException.
		Iterator<ErrorPageBean> iterator = awlist.iterator();
		while (iterator.hasNext()) {
			ErrorPageBean b = iterator.next();
			if (b.exerciseID.equals(id)) {
				iterator.remove();
			}
		}
	}
	
	/*
	 * 清除awlist 
	*/
	public void clearAwList() {
		// Also resets the multiple-choice selection, so the next multipleChoice call starts with
		// no options chosen.
		values.clear();
		value = null;
		awlist.clear();
		 
	}
	
	/*
	 * 清除主观题做答题目列表
	*/
	public void clearSubjectiveList(){
		subjectiveList.clear();
	}
	
	public void clearErrorList() {
		values.clear();
		value = null;
		errorAwlist.clear();
	}
	
	public int getSize(){
		return errorAwlist.size();
	}
	
	/*
	 * 返回 errorAwlist
	 */
	public ArrayList<ErrorPageBean> getErrorAwlist() {
		return errorAwlist;
	}
	
	public void addErrorAwlist(ErrorPageBean bean) {
		errorAwlist.add(bean);
	}
	
	/**
	 * The int parameter selects List.remove(int), so this removes by position, not by bean; an
	 * index outside the list throws IndexOutOfBoundsException.
	 */
	public void removeErrorAwlist(int bean) {
		errorAwlist.remove(bean);
	}

	/**
	 * @Description:设置动画
	 */
	public void setAnimation(View view, int anims) {
		Animation ani = AnimationUtils.loadAnimation(mContext, anims);
		view.startAnimation(ani);
	}

	/**
	 * @Description:保存单选题选项
	 */
	public void setAddvAauleOf(String value, String exerciseID) {
		// 存储做答数据
		String[] values = new String[] { value };
		// One bean goes into both lists, so they share the same instance and a change to its
		// fields shows in each.
		ErrorPageBean errorBean = new ErrorPageBean();
		errorBean.exerciseID = exerciseID;
		errorBean.answer = values;
		awlist.add(errorBean);
		errorAwlist.add(errorBean);
	}

	/**
	 * @Description:单选题选择答案是否正确
	 * 
	 * @param RightAnswer
	 *            :数据回过来的正确答案
	 * @param holderAnswer
	 *            :选择的对象值
	 */
	public String getCheckSurname(String exerciseID, String[] RightAnswer,
			ErrorAnswerBean holderAnswer) {
		// Only the first elements of RightAnswer and of the saved answer are compared. If the
		// option is the saved answer and correct, the result is "1"; if saved but wrong, "2"; if
		// not saved but correct, "3"; otherwise "4". An empty RightAnswer or no saved entry also
		// gives "4". Example: right {"B"}, saved {"A"}: option A gives "2", B gives "3", C gives
		// "4".
		if (RightAnswer.length - 1 >= 0) {
			for (ErrorPageBean index : errorAwlist) {
				if (index.exerciseID.equals(exerciseID)) {
					if (index.answer[0].equals(holderAnswer.value)) {
						if (RightAnswer[0].equals(holderAnswer.value)
								&& (index.answer[0].equals(RightAnswer[0]))) {
							return "1";// 回答正确
						} else {
							return "2";// 回答错误
						}
					} else if (RightAnswer[0].equals(holderAnswer.value)) {
						return "3";// 回答正确
					} else {
						return "4";// 空白
					}
				}
			}
		} else {
			return "4";// 空白
		}
		return "4";
	}

	/**
	 * @Description:把数组拼接为字符串
	 */
	public String getArrays(String[] vuale) {
		// 正确答案
		StringBuffer sb = new StringBuffer();
		// Joins the elements with no separator, e.g. {"A","C"} becomes "AC".
		for (int i = 0; i < vuale.length; i++) {
			if(vuale.length<1){
				sb.append(vuale[i]+",");
			}else{
				sb.append(vuale[i]);
			}
			
		}
		return sb.toString();
	}

	/**
	 * @Description:设置做对题停的背景
	 */
	public void getDateShow(ErrorExerciseItemsBean bena, ImageView iv) {
		// Arrays.sort reorders both the saved answer and the item's answerRight in place, so the
		// comparison ignores choice order and both arrays stay sorted afterwards. A mismatch shows
		// title_option_e, a match title_option_c, and no saved entry title_option_k.
		if (errorAwlist != null) {
			for (ErrorPageBean beas : errorAwlist) {
				if (beas.exerciseID.equals(bena.exerciseID)) {
					Arrays.sort(beas.answer);
					Arrays.sort(bena.answerRight);
					if (!Arrays.equals(beas.answer, bena.answerRight)) {
						iv.setBackgroundResource(R.drawable.title_option_e);
						return;
					} else {
						iv.setBackgroundResource(R.drawable.title_option_c);
						return;
					}
				}
			}
			iv.setBackgroundResource(R.drawable.title_option_k);
		} else {
			iv.setBackgroundResource(R.drawable.title_option_k);
		}
	}

	/**
	 * Same comparison, in-place sorting included, but with the other drawable set: error for a
	 * mismatch, page for a match, and wei when unanswered.
	 */
	public void getDateShowNeo(ErrorExerciseItemsBean bena, ImageView iv) {
		if (errorAwlist != null) {
			for (ErrorPageBean beas : errorAwlist) {
				if (beas.exerciseID.equals(bena.exerciseID)) {
					Arrays.sort(beas.answer);
					Arrays.sort(bena.answerRight);
					if (!Arrays.equals(beas.answer, bena.answerRight)) {
						iv.setBackgroundResource(R.drawable.title_option_error);
						return;
					} else {
						iv.setBackgroundResource(R.drawable.title_option_page);
						return;
					}
				}
			}
			iv.setBackgroundResource(R.drawable.title_option_wei);
		} else {
			iv.setBackgroundResource(R.drawable.title_option_wei);
		}
	}

	/**
	 * @/** 判断思否全没有做答
	 * @return
	 */
	public boolean getVauleIndex(String exerciseID) {
		// True when errorAwlist has no entry for exerciseID, that is, the question has no saved
		// answer yet.
		for (ErrorPageBean ai : errorAwlist) {
			if (exerciseID.equals(ai.exerciseID)) {
				return false;
			}
		}
		return true;
	}

	public boolean getSubjectiveListIndex(String exerciseID){
		for(ErrorPageBean ep : subjectiveList){
			if(exerciseID.equals(ep.exerciseID)){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * @/** 返回做答列表 Bean
	 * @return
	 */
	public ErrorPageBean getVauleIndexBean(String exerciseID) {
		for (ErrorPageBean ai : errorAwlist) {
			if (exerciseID.equals(ai.exerciseID)) {
				return ai;
			}
		}
		return null;
	}

	/**
	 * @param item
	 * @return从做答列表中获取exerciseID判断在errorlist中是否有此id从而获取iv所对应的做答结果
	 */
	public String getVauleIndexOf(ErrorExerciseItemsBean item) {
		// Joins the first matching saved answer with no separator, e.g. {"A","B"} gives "AB"; a
		// question with no saved entry gives an empty string.
		for (ErrorPageBean ai : errorAwlist) {
			if (item.exerciseID.equals(ai.exerciseID)) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < ai.answer.length; i++) {
					if (ai.answer.length < 1) {
						sb.append(ai.answer[i] + ",");
					} else {
						sb.append(ai.answer[i]);
					}

				}
				return sb.toString();
			}
		}
		return "";
	}

	/**
	 * @param item
	 * @return从做答列表中获取exerciseID判断在errorlist中是否有此id
	 */
	public String[] getArraysIndexOf(ErrorExerciseItemsBean item) {
		for (ErrorPageBean ai : errorAwlist) {
			if (item.exerciseID.equals(ai.exerciseID)) {
				return ai.answer;
			}
		}
		return null;
	}

	/**
	 * @param exerciseID
	 * @return 判断此题是否有做答记录，有则不能出现点击事件
	 */
	public boolean fangDate(String exerciseID) {
		// Same test as getVauleIndex(String): false once the question has a saved answer, true
		// otherwise.
		for (ErrorPageBean e : errorAwlist) {
			if (e.exerciseID.equals(exerciseID)) {
				return false;// 为此相反跟图片相对应
			}
		}
		return true;
	}

	private StringBuffer sb;

	/**
	 * @Description:把答案数组用空格拼接为字符串
	 * @param answerRight
	 * @return
	 */
	public String getVauleIndexOf(String[] answerRight) {
		// 正确答案
		sb = new StringBuffer();
		for (int i = 0; i < answerRight.length; i++) {
			if (i < answerRight.length) {
				sb.append(answerRight[i] + " ");
			} else {
				sb.append(answerRight[i]);
			}

		}

		return sb.toString();
	}

	/**
	 * @//做答不正确的或者没做答的参考答案，进行编号1,2,3,4.。。
	 * @param answerRight
	 * @return
	 */
	public String getVauleIndex(String[] answerRight) {
		// 正确答案
		StringBuffer sb = new StringBuffer();
		// Numbers each element from 1 and ends each with a newline, e.g. {"x","y"} gives
		// "1、x\n2、y\n".
		for (int i = 0; i < answerRight.length; i++) {
			if (i < answerRight.length) {
				sb.append((i + 1) + "、" + answerRight[i] + "\n");
			} else {
				sb.append((i + 1) + "、" + answerRight[i]);
			}

		}
		return sb.toString();
	}

	/**
	 * @Description:返回上次拼接的答案字符串
	 */
	public String getStringValueOf() {
		return sb.toString();
	}

	/**
	 * @//返回多选题已选答案数组
	 * @return
	 */
	public String[] getArraysMultiple() {
		return value == null ? null : value;
	}

	/**
	 * @Description:多选题作答保存
	 */
	public void multipleChoice(ErrorAnswerBean holder, String exerciseID) {
		// awlist is cleared first, so it only holds the question being answered, and after this
		// call it holds at most one bean.
		awlist.clear();
		value = null;
		ErrorPageBean errorBean = new ErrorPageBean();
		String strings = "";
		// If the tapped value is already in values it is removed, otherwise appended, so a second
		// tap on an option deselects it. Example: values [A], tap C gives [A, C], then tap A gives
		// [C].
		for (String b : values) {
			if (b.equals(holder.value)) {
				strings = b;
				fang = false;
			}
		}
		if (fang) {
			values.add(holder.value);
		} else {
			values.remove(strings);
			fang = true;
		}
		int i = 0;
		// value is a new array on each call, so the bean saved below does not change when later
		// taps rebuild the selection; when every option is deselected, awlist stays empty.
		value = new String[values.size()];
		for (String ent : values) {
			value[i] = ent;
			i++;
		}
		if (value.length > 0 && !value.equals("")) {
			errorBean.exerciseID = exerciseID;
			errorBean.answer = value;
			awlist.add(errorBean);
		}

	}
	/**
	 * @Description:判断该选项是否已选中
	 */
	public String getXuanZeDaAn(ErrorAnswerBean bean){
		// Returns "1" when this option is in the current multiple-choice selection, and "2"
		// otherwise or before any selection.
		if(value !=null){
			for (int j = 0; j < value.length; j++) {
				if(bean.value.equals(value[j])){
					return "1";
				}
			}
		}
		return "2";
	}
	
	/**
	 * @param RightAnswer 正确答案数组
	 * @param holderAnswer 适配器里有函数表示当前holder里的答案，表示中间位置
	 * @return
	 */
	public String getMultiseleOf(ErrorAnswerBean holderAnswer,String[] RightAnswer,String exerciseID){
		String values = "";
		for (ErrorPageBean e : errorAwlist) {
			if (e.exerciseID.equals(exerciseID)) {
				// Within the saved entry for exerciseID, an option in RightAnswer gives "2" when
				// the user also chose it and "1" when they missed it. With no saved entry, or for
				// an option neither correct nor chosen, the result is "3".
				for (int index = 0; index < RightAnswer.length; index++) {
					if (RightAnswer[index].equals(holderAnswer.value)) {
						for (int i = 0; i < e.answer.length; i++) {
							if (e.answer[i].equals(holderAnswer.value)) {
								return "2";
							}
						}
						values = RightAnswer[index];
						
						return "1";
					}
				}
				for (int i = 0; i < e.answer.length; i++) {
					if (e.answer[i].equals(holderAnswer.value)) {
						if (e.answer[i] != null
								&& e.answer[i].equals(values)) {
							 return "2";
						} else {
							return "4";
						}
					}
				}

			}
		}
		return "3";
	}
	/**
	 * @Description:多选保存数组
	 */
	public void setvAaules(String[] arg,String exerciseID){
		// Appends without removing an earlier entry for exerciseID, and stores the passed array
		// itself as the answer.
		ErrorPageBean errorBean = new ErrorPageBean();
		errorBean.exerciseID = exerciseID;
		errorBean.answer =arg;
		errorAwlist.add(errorBean);
	}
	
	/**
	 * @Description:多选题获取做答数组
	 * @param exerciseID
	 * @return
	 */
	public String[] getAaules(String exerciseID){
		for (ErrorPageBean e : errorAwlist) {
			if(e.exerciseID.equals(exerciseID)){
				return e.answer;
			}
		}
		return null;
	}
	
/**
 * @Description:播放数据设置题目顶部背景
 * @param image
 */
	public void setPageButtonBackgroundTop(ImageView image,ErrorExerciseItemsBean bena) {
		// getDateShow(bena) is recomputed for each test. Codes map to the same drawables as the
		// public getDateShow, with "4" (partly right) shown as title_option_this_bandui.
		if (getDateShow(bena).equals("1")) {
			setBackgroundResource(image,R.drawable.title_option_e);
		} else if(getDateShow(bena).equals("2")){
			setBackgroundResource(image,R.drawable.title_option_c);
		} else if (getDateShow(bena).equals("3")) {
			setBackgroundResource(image,R.drawable.title_option_k);
		}else if(getDateShow(bena).equals("4")){
			setBackgroundResource(image,R.drawable.title_option_this_bandui);
		}
	}
	
	/**
	 * @Description:设置题目的背景
	 * @param image
	 */
		public void setPageButtonBackground(ImageView image,ErrorExerciseItemsBean bena) {
			if (getDateShow(bena).equals("1")) {
				setBackgroundResource(image,R.drawable.title_option_error);
			} else if(getDateShow(bena).equals("2")){
				setBackgroundResource(image,R.drawable.title_option_page);
			} else if (getDateShow(bena).equals("3")) {
				setBackgroundResource(image,R.drawable.title_option_wei);
			}else if(getDateShow(bena).equals("4")){
				setBackgroundResource(image,R.drawable.title_option_bandui);
			}
		}
	
	public void setBackgroundResource(ImageView iv,int drw){
		iv.setBackgroundResource(drw);
	}

	/**
	 * @Description:返回题目状态
	 * @param bena
	 * @return
	 */
	private String getDateShow(ErrorExerciseItemsBean bena){
		// 根据type对号或者错号
		if (errorAwlist != null) {
			// Codes are "3" for no usable saved entry, "2" right, "1" wrong and "4" partly right.
			// Type "1" compares the first element only; type "4" maps a saved "1" to right and a
			// saved "2" to wrong.
			for (ErrorPageBean beas : errorAwlist) {
				if (beas.exerciseID.equals(bena.exerciseID)) {
					if (bena.type.equals("1")) {
						if (beas.answer != null) {
							if (beas.answer[0].equals(bena.answerRight[0])) {
								return "2";
							} else {
								return "1";
							}
						}
					} else if (bena.type.equals("2")) {
						if (beas.answer != null) {
							// Type "2" counts saved choices found in answerRight. More choices
							// than correct answers is wrong, and matching all of them is right.
							// Otherwise the answer is wrong when the missing count exceeds half of
							// answerRight, rounded down. Example: right {A,B,C,D}, saved {A,B,C}:
							// y=3, an=1, len=2, so "4"; saved {A} gives an=3 > 2, so "1".
							int y = 0;
							for (int i = 0; i < beas.answer.length; i++) {
								for (int j = 0; j < bena.answerRight.length; j++) {
									if (beas.answer[i] != null && beas.answer[i]
											.equals(bena.answerRight[j])) {
										y++;// 加上有的做答
									}
								}
							}
							int len = bena.answerRight.length / 2;
							int an = bena.answerRight.length - y;

							return (beas.answer.length > bena.answerRight.length) ? "1": (bena.answerRight.length == y ? "2" : ((an > len) ? "1" : "4"));
						}
					} else if (bena.type.equals("4")) {
						// 做答为1返回2，为2返回1
						if (beas.answer != null) {
							if (beas.answer[0].equals("1")) {
								return "2";
							} else if (beas.answer[0].equals("2")) {
								return "1";
							}
						}
					} else {
						if (beas.answer != null) {
							// Other types compare position by position, so the i-th saved answer
							// must equal the i-th right answer; the same half rule then chooses
							// between "1" and "4".
							int y = 0;
							for (int i = 0; i < beas.answer.length; i++) {// 做答次数对比正确
								if (beas.answer[i] != null && beas.answer[i]
										.equals(bena.answerRight[i])) {
									y++;// 加上有的做答
								}
							}
							int len = bena.answerRight.length / 2;
							int an = bena.answerRight.length - y;
							return bena.answerRight.length == y ? "2" : (an > len ? "1" : "4");
						} 
					}
				}
			}
		}
		return "3";
	}
}
