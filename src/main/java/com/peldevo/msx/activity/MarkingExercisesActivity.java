/*
 * Runs a multiple-choice practice session for the smallID passed in through launch. onCreate
 * requests the exercise set, and onEventRunEnd hands the returned items to a ViewPager adapter
 * that builds one page per exercise. Tapping an option records one StrengthenBean (exercise ID
 * plus option value) in strengthenBeans, then notifyDataSetChanged rebuilds the pages so the
 * answered page shows the choice, the correct answer, the analysis and a right or wrong image. An
 * exercise that already has an entry cannot be answered again, and the confirm button submits only
 * when every exercise has one.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.EnglishListenChooseBean;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.StrengthenBean;
import com.peldevo.msx.bean.StrengthenPracticePagerBean;
import com.peldevo.msx.bean.StrengthenPracticePagerItmeBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 标展练习答题
 * @Package com.peldevo.msx.activity
 * @class MarkingExercisesActivity
  */
public class MarkingExercisesActivity extends  BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private Gson gson = new Gson();
	private StrengthenPracticePagerAdapter adapter;
	private TextView pager_total_number_tv;
	private TextView pager_number_tv;
	private ViewPager strengthen_pv;
	/**
	 * Option last tapped on any page; written by ViewHolder.onClick just before the answer is
	 * recorded.
	 */
	private EnglishListenChooseBean chosenOption;
	/**
	 * Null until the exercise request succeeds; both submit and option taps read its exerciseItems
	 * list.
	 */
	private StrengthenPracticePagerItmeBean practicePagerBean;
	/**
	 * One entry per answered exercise; its size is compared with the exercise count to decide
	 * whether the session is complete.
	 */
	private List<StrengthenBean> strengthenBeans = new ArrayList<StrengthenBean>();
	private String smallID;
	/**
	 * Index of the page that was current at the last option tap.
	 */
	private int page = 0;
	private String exerciseID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strengthenpracticepager);
		smallID = getIntent().getStringExtra("smallID");
		// Only a non-empty smallID triggers the request; otherwise no data ever reaches
		// onEventRunEnd and the pager stays empty.
		if(!UtilMethod.isNull(smallID)){
			pushEvent(HttpEventCode.HTTP_ITEM_EXERCISE, smallID);
		}
		// Runs after setContentView because every findViewById here needs the inflated layout;
		// onEventRunEnd later uses the adapter and counters created here.
		inti();
	}
	/**
	 * 初始化控件
	 * */
	private void inti(){
		// Passes this activity as the title-bar listener; onClick below handles the left_iv (back)
		// and right_IV (submit) ids.
		initFLTitleView(R.drawable.reg_fanhui, false, R.drawable.ok, R.string.strengthen_practice, "", 0, this);
		pager_total_number_tv =(TextView) findViewById(R.id.pager_total_number_tv);
		pager_number_tv = (TextView) findViewById(R.id.pager_number_tv);
		strengthen_pv = (ViewPager) findViewById(R.id.strengthen_pv);
		adapter = new StrengthenPracticePagerAdapter();
		strengthen_pv.setAdapter(adapter);
		strengthen_pv.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
	/**
	 * 当有多页时，有滑动多页时的监听。
	 * */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	/**
	 * 页面切换时更新当前页码。
	 * */
	@Override
	public void onPageSelected(int position) {
		// ViewPager positions start at 0, so the third page (position 2) shows "3".
		int pager = position + 1;
		setText(pager);
		
	}
	/**
	 * 设置当前页码的显示
	 * */
	private void setText(int pager) {
		pager_number_tv.setText(String.valueOf(pager));
		
	}
	public static void launch(Activity activity, String smallID) {
		Intent intent = new Intent(activity, MarkingExercisesActivity.class);
		// Same key that onCreate reads the ID back from.
		intent.putExtra("smallID", smallID);
		activity.startActivity(intent);
	}
	/**
	 * 按钮点击事件的监听
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.right_IV:
			// For example, 10 exercises with 9 answers shows the toast and stays put. A tap never
			// adds a second entry for the same exercise, so equal sizes means every exercise was
			// answered.
			if(strengthenBeans == null || strengthenBeans.size() <= 0 || practicePagerBean== null || practicePagerBean.exerciseItems.size() != strengthenBeans.size()){
				Toast.makeText(this, R.string.Allanswered, Toast.LENGTH_SHORT).show();
				break;
			}
			MobclickAgent.onEvent(MarkingExercisesActivity.this, "ProblemExerciseFinish");
			// Serialized as a JSON array of StrengthenBean objects, each carrying exerciseID and
			// answer.
			String jsonAnswers = gson.toJson(strengthenBeans);
			MarkingExerciseResultActivity.launch(MarkingExercisesActivity.this, practicePagerBean.smallID,jsonAnswers);
			// Closing this screen means back from the result screen does not return to the
			// answered pages.
			finish();
			break;
			
		default:
			break;
		}
	}
	/**
	 * 接口调用后的回调
	 * */
	@Override
	public void onEventRunEnd(Event event) {
		int code=event.getEventCode();
		if (code == HttpEventCode.HTTP_ITEM_EXERCISE) {
			if(event.isSuccess()){
				practicePagerBean = (StrengthenPracticePagerItmeBean) event.getReturnParamAtIndex(0);
				if(practicePagerBean!=null){
					adapter.addAll(practicePagerBean.exerciseItems);
					// The total appears as " / N" (for example " / 10") next to the current
					// number, which resets to 1 because the pager starts on its first page.
					pager_total_number_tv.setText(String.valueOf(" / "+practicePagerBean.exerciseItems.size()));
					pager_number_tv.setText("1");
					adapter.notifyDataSetChanged();
					// The progress dialog is dismissed on every branch, including a null result.
					dismissProgressDialog();
				}else{
					dismissProgressDialog();
				}
			}else{
				dismissProgressDialog();
				// On failure both counters are blanked so no stale page count remains.
				pager_number_tv.setText("");
				pager_total_number_tv.setText("");
				// Prefers the server's errorMsg, falls back to errorId, and shows a generic
				// network toast when no ErrorBean came back.
				ErrorBean bean = (ErrorBean)event.getReturnParamAtIndex(0);
				if(bean!=null){
					if(!UtilMethod.isNull(bean.errorMsg)){
						ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
					}else{
						ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
					}
				}else {
					Toast.makeText(this, R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * 对 ViewPager 传递数据
	 * */
	private class StrengthenPracticePagerAdapter extends PagerAdapter{
		/**
		 * Page views keyed by position; destroyItem drops the entry, so a re-instantiated page is
		 * inflated and bound again.
		 */
		public SparseArray<View> mMapPosToView = new SparseArray<View>();
		ArrayList<StrengthenPracticePagerBean> items = new ArrayList<StrengthenPracticePagerBean>();
		
		public StrengthenPracticePagerAdapter(){}
		/**
		 * A null list keeps the current items; a non-null list replaces them entirely.
		 */
		public void addAll(List<StrengthenPracticePagerBean> listBea){
			if (listBea != null){
				items.clear();
				items.addAll(listBea);
			}
			
			notifyDataSetChanged();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			mMapPosToView.remove(position);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses a cached view only if it has not been destroyed since it was built.
			View v = mMapPosToView.get(position);			
			if( v==null ){
				v = getView(position);
				mMapPosToView.put(position, v);
			}
			((ViewPager) container).addView(v);
			return v;
		}
		@Override
		public int getItemPosition(Object object)
		{
		    // POSITION_NONE makes every notifyDataSetChanged destroy and re-create the visible
		    // pages. Because destroyItem clears the cache, getView runs setValue again, and this
		    // is how a newly recorded answer appears on screen.
		    return POSITION_NONE;
		}
		
	    /**
	     * Inflates a fresh page with no parent, since instantiateItem adds it to the pager itself,
	     * then binds item nPos.
	     */
	    public View getView(int nPos){
			View v =LayoutInflater.from(MarkingExercisesActivity.this).inflate(R.layout.adapter_strengthenpracticepager, null);
			ViewHolder holder = new ViewHolder(v);
			holder.setValue(items.get(nPos), nPos);	
	        return v;
	    }
		
		@Override
	    public int getCount(){
	        return items.size();
	    }
		
		@Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }
    }
	/**
	 * Binds one exercise page: HTML title, up to four options, and the answer feedback. It also
	 * handles taps on the four option labels.
	 */
	private class ViewHolder implements View.OnClickListener{

		private LinearLayout topic_A_ll;
		private TextView topic_A_tv;
		private TextView topic_a_tv;
		private ImageView topic_a_iv; 
		private LinearLayout topic_B_ll;
		private TextView topic_B_tv;
		private TextView topic_b_tv;
		private ImageView topic_b_iv;
		private LinearLayout topic_C_ll;
		private TextView topic_C_tv;
		private TextView topic_c_tv;
		private ImageView topic_c_iv;
		private LinearLayout topic_D_ll;
		private TextView topic_D_tv;
		private TextView topic_d_tv;
		private ImageView topic_d_iv;
		private WebView title_name;
		private ImageView error_image;
		private RelativeLayout my_answer_rllayout;
		private TextView textView1;
		private TextView my_answer_tv;
		private TextView answer_tv;
		private TextView textView3;
		private TextView textView5;
		private WebView analysis_wv;
		/**
		 * Both WebViews get JavaScript and a single-column layout with overview mode, because
		 * title and analysis are loaded as HTML strings.
		 */
		@SuppressLint("SetJavaScriptEnabled")
		public ViewHolder(View view){
			title_name = (WebView) view.findViewById(R.id.title_name);
			WebSettings settings_wv=title_name.getSettings();
			settings_wv.setJavaScriptEnabled(true); 
			title_name.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			title_name.getSettings().setLoadWithOverviewMode(true);
			topic_A_ll = (LinearLayout) view.findViewById(R.id.topic_A_ll);
			topic_A_tv = (TextView) view.findViewById(R.id.topic_A_tv);
			topic_a_tv = (TextView) view.findViewById(R.id.topic_a_tv);
			topic_a_iv = (ImageView) view.findViewById(R.id.topic_a_iv);
			topic_B_ll = (LinearLayout) view.findViewById(R.id.topic_B_ll);
			topic_B_tv = (TextView) view.findViewById(R.id.topic_B_tv);
			topic_b_tv = (TextView) view.findViewById(R.id.topic_b_tv);
			topic_b_iv = (ImageView) view.findViewById(R.id.topic_b_iv);
			topic_C_ll = (LinearLayout) view.findViewById(R.id.topic_C_ll);
			topic_C_tv = (TextView) view.findViewById(R.id.topic_C_tv);
			topic_c_tv = (TextView) view.findViewById(R.id.topic_c_tv);
			topic_a_iv = (ImageView) view.findViewById(R.id.topic_a_iv);
			topic_c_iv = (ImageView) view.findViewById(R.id.topic_c_iv);
			topic_D_ll = (LinearLayout) view.findViewById(R.id.topic_D_ll);
			topic_D_tv = (TextView) view.findViewById(R.id.topic_D_tv);
			topic_d_tv = (TextView) view.findViewById(R.id.topic_d_tv);
			topic_d_iv = (ImageView) view.findViewById(R.id.topic_d_iv);
			error_image = (ImageView) view.findViewById(R.id.error_image);
			my_answer_rllayout = (RelativeLayout) view.findViewById(R.id.my_answer_rllayout);
			textView1 = (TextView) view.findViewById(R.id.textView1);
			my_answer_tv = (TextView) view.findViewById(R.id.my_answer_tv);
			answer_tv = (TextView) view.findViewById(R.id.answer_tv);
			textView3 = (TextView) view.findViewById(R.id.textView3);
			textView5 = (TextView) view.findViewById(R.id.textView5);
			analysis_wv = (WebView) view.findViewById(R.id.analysis_wv);
			WebSettings settings_w=analysis_wv.getSettings();
			settings_w.setJavaScriptEnabled(true); 
			analysis_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			analysis_wv.getSettings().setLoadWithOverviewMode(true);
			// Only the four letter labels take taps; the text and image under each option do not.
			topic_A_tv.setOnClickListener(this);
			topic_B_tv.setOnClickListener(this);
			topic_C_tv.setOnClickListener(this);
			topic_D_tv.setOnClickListener(this);
		}
		/**
		 * The title, options and correct-answer text are always bound. The feedback block is
		 * filled only if strengthenBeans holds an entry for this exercise.
		 */
		public void setValue(StrengthenPracticePagerBean b,int nPos){
			title_name.loadDataWithBaseURL(null, b.title, "text/html", "UTF-8", null);
			setTopicValue(b.answerList);
			answer_tv.setText(b.answer);
			if(strengthenBeans == null || strengthenBeans.size()<=0){
				return;
			}
			// Each exercise has at most one entry, so at most one iteration matches.
			for (int i = 0; i < strengthenBeans.size(); i++) {
				if(b.exerciseID.equals(strengthenBeans.get(i).exerciseID)){
					my_answer_rllayout.setVisibility(View.VISIBLE);
					String value = strengthenBeans.get(i).answer;
					// Highlighting ignores letter case; a value other than A–D highlights no
					// option.
					if("A".equals(value)||"a".equals(value)){
						setBackgroundResource(topic_A_tv);
					}else if("B".equals(value)||"b".equals(value)){
						setBackgroundResource(topic_B_tv);
					}else if("C".equals(value)||"c".equals(value)){
						setBackgroundResource(topic_C_tv);
					}else if("D".equals(value)||"d".equals(value)){
						setBackgroundResource(topic_D_tv);
					}
					// The analysis HTML is loaded only once the exercise is answered.
					analysis_wv.loadDataWithBaseURL(null, b.analyze, "text/html", "UTF-8", null);
					textView1.setText("你的答案:");
					textView3.setText("正确答案:");
					textView5.setText("题目解析");
					my_answer_tv.setText(value);
					// Correctness uses exact, case-sensitive equality with b.answer; for example,
					// correct answer "B" and chosen "B" show the right image and play the
					// animation.
					if(b.answer.equals(value)){
						error_image.setVisibility(View.VISIBLE);
						error_image.setImageResource(R.drawable.girl_right);
						setImageResource(error_image);
					}else{
						error_image.setVisibility(View.VISIBLE);
						error_image.setImageResource(R.drawable.girl_error);
						setImageResource(error_image);
					}
				}
			}
		}
		/**
		 * Options fill rows A–D in list order, and any option after the fourth is ignored. A null
		 * or empty list hides all four rows.
		 */
		private void setTopicValue(ArrayList<EnglishListenChooseBean> b) {
			int i = 0;
			if(b!=null && b.size()>0){
				for(EnglishListenChooseBean bean :b){
					if(i==0){
						setVeuleA(bean);
					}else if(i==1){
						setVeuleB(bean);
					}else if(i==2){
						setVeuleC(bean);
					}else if(i==3){
						setVeuleD(bean);
					}
					i++;
				}
				
			}else{
				topic_A_ll.setVisibility(View.GONE);
				topic_B_ll.setVisibility(View.GONE);
				topic_C_ll.setVisibility(View.GONE);
				topic_D_ll.setVisibility(View.GONE);
			}
		}
		/**
		 * The tag carries the option bean so onClick can read its value. Background and text
		 * colour are reset to the unselected style because a rebuilt page starts plain before
		 * setValue highlights the choice. The text and image under the option are hidden when
		 * empty.
		 */
		public void setVeuleA(EnglishListenChooseBean b) {
			topic_A_tv.setTag(b);
			topic_A_ll.setVisibility(View.VISIBLE);
			topic_A_tv.setBackgroundResource(R.drawable.english_hearing_aswer);
			topic_A_tv.setTextColor(getResources().getColor(R.color.huise_text));
			topic_a_tv.setVisibility(UtilMethod.isNull(b.text) ? View.GONE:View.VISIBLE);
			topic_A_tv.setText(b.value);
			topic_a_tv.setText(b.text);
			topic_a_iv.setVisibility(UtilMethod.isNull(b.pic) ? View.GONE:View.VISIBLE);
			MsxApplication.setBitmapEx(topic_a_iv,b.pic, R.drawable.book_default);
		}
		/**
		 * Same binding as setVeuleA, for the second option.
		 */
		public void setVeuleB(EnglishListenChooseBean b) {
			topic_B_tv.setTag(b);
			topic_B_ll.setVisibility(View.VISIBLE);
			topic_B_tv.setBackgroundResource(R.drawable.english_hearing_aswer);
			topic_B_tv.setTextColor(getResources().getColor(R.color.huise_text));
			topic_b_tv.setVisibility(UtilMethod.isNull(b.text) ? View.GONE:View.VISIBLE);
			topic_B_tv.setText(b.value);
			topic_b_tv.setText(b.text);
			topic_b_iv.setVisibility(UtilMethod.isNull(b.pic) ? View.GONE:View.VISIBLE);
			MsxApplication.setBitmapEx(topic_b_iv,b.pic, R.drawable.book_default);
		}
		/**
		 * Same binding as setVeuleA, for the third option.
		 */
		public void setVeuleC(EnglishListenChooseBean b) {
			topic_C_tv.setTag(b);
			topic_C_ll.setVisibility(View.VISIBLE);
			topic_C_tv.setBackgroundResource(R.drawable.english_hearing_aswer);
			topic_C_tv.setTextColor(getResources().getColor(R.color.huise_text));
			topic_c_tv.setVisibility(UtilMethod.isNull(b.text) ? View.GONE:View.VISIBLE);
			topic_C_tv.setText(b.value);
			topic_c_tv.setText(b.text);
			topic_c_iv.setVisibility(UtilMethod.isNull(b.pic) ? View.GONE:View.VISIBLE);
			MsxApplication.setBitmapEx(topic_c_iv,b.pic, R.drawable.book_default);
		}
		/**
		 * Same binding as setVeuleA, for the fourth option.
		 */
		public void setVeuleD(EnglishListenChooseBean b) {
			topic_D_tv.setTag(b);
			topic_D_ll.setVisibility(View.VISIBLE);
			topic_D_tv.setBackgroundResource(R.drawable.english_hearing_aswer);
			topic_D_tv.setTextColor(getResources().getColor(R.color.huise_text));
			topic_d_tv.setVisibility(UtilMethod.isNull(b.text) ? View.GONE:View.VISIBLE);
			topic_D_tv.setText(b.value);
			topic_d_tv.setText(b.text);
			topic_d_iv.setVisibility(UtilMethod.isNull(b.pic) ? View.GONE:View.VISIBLE);
			MsxApplication.setBitmapEx(topic_d_iv,b.pic, R.drawable.book_default);
		}
	
		
		/**
		 * The four cases are identical apart from which label was tapped.
		 */
		@Override
		public void onClick(View v) {
			EnglishListenChooseBean b ;
			switch (v.getId()) {
			case R.id.topic_A_tv:
				// The current pager index selects the exercise from
				// practicePagerBean.exerciseItems. This works because the adapter's items were
				// copied from that same list in the same order.
				page = strengthen_pv.getCurrentItem();
				b =(EnglishListenChooseBean) v.getTag();
				chosenOption=b;
				exerciseID = practicePagerBean.exerciseItems.get(page).exerciseID;
				// 已作答的题目不能再修改答案
				if(!(strengthenBeans == null || strengthenBeans.size() <= 0)){
					for (StrengthenBean beans : strengthenBeans) {
						if(beans.exerciseID.equals(exerciseID)){
							return;
						}
					}
				}
				// Records the choice, then rebuilds the pages so setValue shows the answer
				// feedback.
				setList(chosenOption,exerciseID);
				adapter.notifyDataSetChanged();
				break;
			case R.id.topic_B_tv:
				// Same steps as the A case, for option B.
				page = strengthen_pv.getCurrentItem();
				b =(EnglishListenChooseBean) v.getTag();
				chosenOption=b;
				exerciseID = practicePagerBean.exerciseItems.get(page).exerciseID;
				if(!(strengthenBeans == null || strengthenBeans.size() <= 0)){
					for (StrengthenBean beans : strengthenBeans) {
						if(beans.exerciseID.equals(exerciseID)){
							return;
						}
					}
				}
				setList(chosenOption,exerciseID);
				adapter.notifyDataSetChanged();
				break;
			case R.id.topic_C_tv:
				// Same steps as the A case, for option C.
				page = strengthen_pv.getCurrentItem();
				b =(EnglishListenChooseBean) v.getTag();
				chosenOption=b;
				exerciseID = practicePagerBean.exerciseItems.get(page).exerciseID;
				if(!(strengthenBeans == null || strengthenBeans.size() <= 0)){
					for (StrengthenBean beans : strengthenBeans) {
						if(beans.exerciseID.equals(exerciseID)){
							return;
						}
					}
				}
				setList(chosenOption,exerciseID);
				adapter.notifyDataSetChanged();
				break;
			case R.id.topic_D_tv:
				// Same steps as the A case, for option D.
				page = strengthen_pv.getCurrentItem();
				b =(EnglishListenChooseBean) v.getTag();
				chosenOption=b;
				exerciseID = practicePagerBean.exerciseItems.get(page).exerciseID;
				if(!(strengthenBeans == null || strengthenBeans.size() <= 0)){
					for (StrengthenBean beans : strengthenBeans) {
						if(beans.exerciseID.equals(exerciseID)){
							return;
						}
					}
				}
				setList(chosenOption,exerciseID);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		/**
		 * Replaces any entry for id with a new one. For example, choosing "B" on exercise "7"
		 * appends {exerciseID:"7", answer:"B"}.
		 */
		private void setList(EnglishListenChooseBean b,String id) {
				if(!(strengthenBeans == null || strengthenBeans.size() <= 0)){
					for (StrengthenBean beans : strengthenBeans) {
						if(beans.exerciseID.equals(id)){
							strengthenBeans.remove(beans);
						}
					}
				}
				StrengthenBean bean = new StrengthenBean();
				// Stores the option's value, the letter shown on its label, which setValue
				// compares against A–D and against the correct answer.
				bean.answer= b.value;
				bean.exerciseID = id;
				strengthenBeans.add(bean);
		}
		/**
		 * Applies the selected style: white text on the selected background.
		 */
		private void setBackgroundResource(TextView tv){
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setBackgroundResource(R.drawable.english_hearing_aswer_s);
		}
	
	
	}
	/**
	 * Plays the man_run animation on the result image; with fillAfter set, the image stays on the
	 * last frame instead of snapping back.
	 */
	private void setImageResource(ImageView iv) {
		//创建加载动画
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.man_run);
		//动画加载后停留到最后一帧
		animation.setFillAfter(true);
		//播放动画
		iv.startAnimation(animation);
	}
	
}
