/*
 * Runs a short exercise session for one topic. It posts the topic id and a group number to the
 * exercise endpoint, parses the reply with Gson into a TopicExerciseBean, and shows up to three of
 * its items as OptionSubjectFragment pages in a ViewPager, each with an indicator image in the
 * title bar. Fragments report answers through OnCilckDelete, which stores a code per page,
 * repaints the indicator through a Handler and, once every shown page has a code, posts a
 * task-complete request that updates the stored user points. Loading another set raises group only
 * after a non-empty reply and then rebuilds every page. Audio asked for by the page scripts plays
 * through one shared Player, and its id, state and progress are pushed back into the current
 * page's WebView on each change, page switch or page load.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.WebViewBaseActivity;
import com.ralrinex.msx.tab_ctb.bean.ErrorExerciseItemsBean;
import com.ralrinex.msx.tab_ctb.bean.TopicExerciseBean;
import com.ralrinex.msx.tab_set.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.Player;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.DialogOptionSubject;
import com.ralrinex.msx.util.dialog.ErrorTestTypefaceDialog;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.week_exercise.bean.ObjectiveAudioBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is itself the listener for its title buttons, page changes, fragment answer and
 * audio callbacks, player progress and the result dialog, so all session state sits in the fields
 * below and changes only from these callbacks.
 */
public class OptionSubjectActivity extends WebViewBaseActivity  implements View.OnClickListener,ViewPager.OnPageChangeListener,OptionSubjectFragment.OnCilckDeletePage, OptionSubjectFragment.PlayerListener,Player.OnAudioPlayPositionListener,DialogOptionSubject.onDialogListener{

    /**
     * Indicator images in page order; index i must match ViewPager page i, which is why inti()
     * adds the four views in this exact order.
     */
    private List<ImageView> paget_title = new ArrayList<ImageView>();
    private ImageView v_title_left_IV, v_title_right_IV,pager_number_IV,pager_number_neo_IV,pager_number_two_IV,pager_number_four_IV;
    private ImageButton error_setting_image_button;
    private TextView v_title_center_TV;
    private ViewPager error_page_VP;
    private OptioinSubjetAdapter adapter;
    private ErrorTestTypefaceDialog dialog;
    /**
     * title_right_exchange picks between the score dialog and an immediate reload in onClick;
     * update_view gates whether the adapter's destroyItem really removes pages.
     */
    private boolean title_right_exchange = true,update_view = true;
    private ArrayList<OptionSubjectFragment> addFragments = new ArrayList<OptionSubjectFragment>();
    /**
     * One answer code per page; an empty string means the page has no answer yet, and the array is
     * null between a successful parse and the rebuild in setImageView.
     */
    private String errorAnswerBeans[] = null,topicID = "";
    private UserDetailBean userDetailBean_DB;
    /**
     * errorNbuan counts "1" codes, pager_number counts destroyItem calls, position is the page
     * that receives answers, group is the number of the last loaded set, and mXercisesSize is the
     * page count (0 to 3).
     */
    private int errorNbuan = 0,pager_number = 0,position = 0,group = 0,mXercisesSize = 0;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private DialogOptionSubject mDialog;
    private TopicExerciseBean topicExerciseBean;
    private ReceiveBroadCast receiver;
    private Player player;
    private String mCurrentAudioId;// 当前播放的音频

    // 当前音频的播放状态，传给js
    private int mCurrentMediePlayState;
    /**
     * Page whose WebView receives audio-state updates; swapped on every page selection and reset
     * to page 0 on each rebuild.
     */
    private OptionSubjectFragment CurrentFragment;
    @Override
    public void pageFinished() {
        // Re-sends the audio state for item mCurrent to the current page's WebView; skipped until
        // a set has been parsed and the fragment has its WebView.
        if(topicExerciseBean!=null&&CurrentFragment!=null&&CurrentFragment.option_wb!=null)
            judgeAudioId(topicExerciseBean.exerciseItems.get(mCurrent), CurrentFragment.option_wb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_subject);
        topicID = getIntent().getStringExtra("topicID");
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("topicID",topicID);
        // group is still 0 here, so the first request asks for group "0"; addListBean later asks
        // for group + 1.
        hashMap.put("group",String.valueOf(group));
        LogUtil.i("request","通信异常：topicID:" + topicID + "》》》》》》"+String.valueOf(group));
        noHttpRequest.postStringRequest("https://api.exercise.example/v3/topic/exercise-h5", hashMap, HttpProgressDialog.createDialog(OptionSubjectActivity.this), new NoHttpRequest.HttpResult() {

            @Override
            public void responseSuccess(String renponseStr) {
                try {
                    // A malformed reply throws JsonSyntaxException, which is only printed, so no
                    // pages are built and mXercisesSize stays 0.
                    topicExerciseBean = gson.fromJson(renponseStr, TopicExerciseBean.class);
                    if(topicExerciseBean!=null&&topicExerciseBean.exerciseItems.size()>0){
                        errorAnswerBeans = null;
                        // Caps the page count at three: a reply with 5 items gives 3 pages, one
                        // with 2 items gives 2.
                        if( topicExerciseBean.exerciseItems.size()>3)
                            mXercisesSize = 3;
                        else
                            mXercisesSize = topicExerciseBean.exerciseItems.size();
                        setImageView(topicExerciseBean.exerciseItems);
                    }
                    else{
                        Toast.makeText(OptionSubjectActivity.this, "没有更多巩固练习了",Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                ToastUtil.showToast(OptionSubjectActivity.this, errorBean.errorMsg);
            }
        });

        // Finds the title views, indicators and pager and creates the Player that setImageView and
        // the audio callbacks use.
        inti();
        // Resizes the layout for the soft keyboard and keeps the keyboard hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // 注册接收广播
        receiver = new ReceiveBroadCast();
        IntentFilter filterMessage = new IntentFilter();
        filterMessage.addAction("MSX_ACTION_SEEKBAR");// 接受seekbar
        filterMessage.addAction("MSX_ACTION_EXERXIS_RESULT");// 接受再来一套
        filterMessage.addAction("MSX_ACTION_EXERXIS_FINISH_RESULT");// 接受结束习题广播
        // Registered for three actions here and unregistered in onDestroy; onReceive acts only on
        // the two exercise actions.
        registerReceiver(receiver, filterMessage);

    }

    /**
     * Starts this screen with the topic id that onCreate reads back from the "topicID" extra.
     */
    public static void launch(Activity activity, String topicID) {
        Intent intent = new Intent(activity,OptionSubjectActivity.class);
        intent.putExtra("topicID", topicID);
        activity.startActivity(intent);
    }

    /**
     * 初始化数据并查找对应的 id
     */
    private void inti(){
        // One Player serves every page; this activity receives its progress and failure callbacks.
        player = new Player();
        player.setOnAudioPlayPositionListener(this);

        v_title_left_IV =  (ImageView) findViewById(R.id.v_title_left_IV);
        v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
        v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);

        v_title_left_IV.setVisibility(View.VISIBLE);
        v_title_center_TV.setVisibility(View.VISIBLE);
        v_title_right_IV.setVisibility(View.VISIBLE);

        v_title_center_TV.setText(getResources().getText(R.string.string_option));


        v_title_left_IV.setOnClickListener(this);
        v_title_right_IV.setOnClickListener(this);
        v_title_right_IV.setImageResource(R.drawable.wrong_exercise_mark);

        error_setting_image_button = (ImageButton) findViewById(R.id.error_setting_image_button);
        pager_number_IV = (ImageView) findViewById(R.id.pager_number_IV); paget_title.add(pager_number_IV);
        pager_number_neo_IV = (ImageView) findViewById(R.id.pager_number_neo_IV); paget_title.add(pager_number_neo_IV);
        pager_number_two_IV = (ImageView) findViewById(R.id.pager_number_two_IV); paget_title.add(pager_number_two_IV);
        pager_number_four_IV = (ImageView) findViewById(R.id.pager_number_four_IV);paget_title.add(pager_number_four_IV);

        error_page_VP = (ViewPager) findViewById(R.id.error_page_VP);
        // Page changes drive indicator repaints, the font refresh and the audio sync in
        // onPageSelected.
        error_page_VP.setOnPageChangeListener(this);

        error_setting_image_button.setOnClickListener(this);

        dialog = new ErrorTestTypefaceDialog(this);
        dialog.setOutsideTouchable(true);
    }
    /** 载入添加数据*/
    private void addListBean(){
        // update_view = false lets destroyItem actually remove the old pages while the next set
        // replaces them.
        errorNbuan = 0;update_view = false;
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("topicID",topicID);
        // Asks for the next group but group itself only grows after a non-empty reply, so a failed
        // or empty reply leaves it unchanged and a retry asks for the same number; from group 0
        // this sends "1" and a success sets group to 1.
        hashMap.put("group",String.valueOf(group+1));
        LogUtil.i("request","通信异常：topicID:" + topicID + "》》》》》》"+String.valueOf(group));
        noHttpRequest.postStringRequest("https://api.exercise.example/v3/topic/exercise-h5", hashMap, HttpProgressDialog.createDialog(OptionSubjectActivity.this), new NoHttpRequest.HttpResult() {

            @Override
            public void responseSuccess(String renponseStr) {
                try {
                    TopicExerciseBean topicExerciseBean = gson.fromJson(renponseStr, TopicExerciseBean.class);
                    if(topicExerciseBean!=null&&topicExerciseBean.exerciseItems.size()>0){
                    	// The shared bean is replaced only when the reply has items, so audio URL
                    	// lookups keep using the previous set otherwise.
                    	OptionSubjectActivity.this.topicExerciseBean = topicExerciseBean;
                        group++;
                    	errorAnswerBeans = null;
                        if( topicExerciseBean.exerciseItems.size()>3)
                            mXercisesSize = 3;
                        else
                            mXercisesSize = topicExerciseBean.exerciseItems.size();
                        setImageView(topicExerciseBean.exerciseItems);
                    }
                    else{
                        Toast.makeText(OptionSubjectActivity.this, "没有更多巩固练习了",Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                ToastUtil.showToast(OptionSubjectActivity.this, errorBean.errorMsg);
            }
        });

    }
    /**
     * Rebuilds the whole pager from a parsed item list: resets the answer slots and indicators,
     * makes one fragment per shown item and installs a new adapter at page 0.
     */
    private void setImageView(ArrayList<ErrorExerciseItemsBean> xercises){
        // Seven empty slots, of which only the first mXercisesSize are read, so every shown page
        // starts unanswered.
        errorAnswerBeans = new String[]{"", "", "", "", "", "", ""};
        pager_number_IV.setVisibility(View.GONE);
        pager_number_neo_IV.setVisibility(View.GONE);
        pager_number_two_IV.setVisibility(View.GONE);
        pager_number_four_IV.setVisibility(View.GONE);
        // Old page views and fragments are dropped before the new fragments are created, so
        // addFragments holds only the current set.
        error_page_VP.removeAllViewsInLayout();;addFragments.clear();
        for(int i=0;i<mXercisesSize;i++){
            // Page 0 gets the selected-and-unanswered image and the other pages the
            // unselected-and-unanswered image, matching what onPageSelected paints for page 0 with
            // no answers.
            if(i == 0) {
                pager_number_IV.setVisibility(View.VISIBLE);
                setBackgroundResource(pager_number_IV,R.drawable.title_option_k);
                pager_number = i;
            }
            else if(i== 1) {
                pager_number_neo_IV.setVisibility(View.VISIBLE);
                setBackgroundResource(pager_number_neo_IV,R.drawable.title_option_wei);
                pager_number = i;
            }
            else if(i == 2) {
                pager_number = i;
                pager_number_two_IV.setVisibility(View.VISIBLE);
                setBackgroundResource(pager_number_two_IV,R.drawable.title_option_wei);
            }
            else if(i == 3) {
                pager_number = i;
                pager_number_four_IV.setVisibility(View.VISIBLE);
                setBackgroundResource(pager_number_four_IV,R.drawable.title_option_wei);
            }
            // Each fragment gets its item and that item's audio id string, which judgeAudioId
            // later splits on "|".
            OptionSubjectFragment fragment = new OptionSubjectFragment(xercises.get(i),xercises.get(i).itemAudioIds);
            fragment.setOnPlayerListener(this);
            fragment.setOnCilckDeletePageListener(this);
            addFragments.add(fragment);
        }
        // Set directly so audio sync and font changes target page 0 of the new set right away.
        CurrentFragment = addFragments.get(0);
        adapter = new OptioinSubjetAdapter(getSupportFragmentManager());
        adapter.AddAll(addFragments);
        error_page_VP.setAdapter(adapter);
        error_page_VP.setCurrentItem(0);
        mCurrent = 0;
    }
    /**
     * Pager adapter over the current fragments; it reports every item as changed so a new set
     * replaces all old pages.
     */
    private class OptioinSubjetAdapter extends FragmentStatePagerAdapter{
        private List<OptionSubjectFragment> whyList = new ArrayList<OptionSubjectFragment>();
        public OptioinSubjetAdapter(FragmentManager fm) {
            super(fm);
        }
        public void AddAll(List<OptionSubjectFragment> fragments) {
            // Resets position and the destroy counter so answers go to page 0 and destroyItem
            // counts from zero for the new set.
            position = 0;pager_number = 0;
            whyList.clear();
            whyList.addAll(fragments);
            notifyDataSetChanged();
        }
        @Override
        public Fragment getItem(int index){
            return whyList.get(index);
        }

        @Override
       public int getCount() {
            return whyList.size();
        }
       @Override
       public int getItemPosition(Object object)   {
           //重写这个方法，将设置每个Item的位置为POSITION_NONE，
               //         强制更新所有Item
           Log.i("TAG","getItemPosition..............");
           return POSITION_NONE;
       }
        @Override
       public void destroyItem(ViewGroup container, int position, Object object) {
           Log.i("TAG","destroyItem.............."+String.valueOf(position));
           // Pages are removed only while update_view is false. With 3 pages the counter goes 1,
           // 2, 3 over three removals; a fourth call sees 3, sets update_view to true, resets to 0
           // and still removes that page, bringing the counter to 1. Once update_view is true,
           // later calls remove nothing.
           if(!update_view){
               if(pager_number == mXercisesSize) {
                   update_view = true; pager_number = 0;
               }
               pager_number++;
               super.destroyItem(container, position, object);
           } }
        @Override
       public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int pageIndex, float positionOffset,
                               int positionOffsetPixels) {
         // Closes the soft keyboard whenever the pages move, so a keyboard opened on one page does
         // not stay up over the next.
         setInputMethodManger();
    }
    private void setInputMethodManger(){
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(error_page_VP.getWindowToken(),0);
    }
    @Override
    public void onPageSelected(int pageIndex) {
        Log.i("TAG","onPageSelected.............."+String.valueOf(pageIndex));
        // Answers given after this point are stored under the newly selected page.
        position = pageIndex;
        // Repaints every shown indicator: the selected page uses the highlighted image set and the
        // others the plain set, both chosen by that page's answer code.
        for(int i=0;i<mXercisesSize;i++){
            String answer = errorAnswerBeans[i];
            if(i!=pageIndex){
                onPageSelectedImageView(answer, i);
            }else{
                onPageSelectedImageViewd(answer, i);}
        }
        OptionSubjectFragment fragment = (OptionSubjectFragment) adapter.getItem(position);
        if(fragment!=null){
            // Re-applies the stored font size to the page that has just come into view.
            fragment.setWebViewTextSize();
        }
        setWebViewData(pageIndex);
        mCurrent = pageIndex;// 记录当前的位置
    }
    //没选中
    private void onPageSelectedImageView(String url, int position) {
        ImageView iv = paget_title.get(position);
        if(url.equals(""))
            setBackgroundResource(iv,R.drawable.title_option_wei);
        else if(url.equals("1"))
            setBackgroundResource(iv,R.drawable.title_option_page);
        else if(url.equals("2"))
            setBackgroundResource(iv,R.drawable.title_option_bandui);
        else if(url.equals("3"))
            setBackgroundResource(iv,R.drawable.title_option_error);
    }
    /**
     * Highlighted image set for the selected page, using the same four codes as the plain set.
     */
    private void onPageSelectedImageViewd(String url, int position) {
        ImageView iv = paget_title.get(position);
        if(url.equals(""))
            setBackgroundResource(iv,R.drawable.title_option_k);
        else if(url.equals("1"))
            setBackgroundResource(iv,R.drawable.title_option_c);
        else if(url.equals("2"))
            setBackgroundResource(iv,R.drawable.title_option_this_bandui);
        else if(url.equals("3"))
            setBackgroundResource(iv,R.drawable.title_option_e);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                // With no pages loaded there is nothing to score, so the screen closes at once.
                if(mXercisesSize < 1) {finish();return;}
                // When every page has an answer, the dialog gets the count of "1" codes and the
                // page total; for example, codes "1", "3", "1" give 2 of 3. Otherwise a dialog
                // with only mode 3 is shown.
                if(isFinishExercising()){
                    int rightNum = 0;
                    for (int i = 0; i < mXercisesSize; i++) {
                        if (errorAnswerBeans[i].equals("1")) {
                            rightNum++;
                        }
                    }
                    mDialog = new DialogOptionSubject(activity, rightNum,mXercisesSize, 3);
                    mDialog.setDialogListener(this);
                    mDialog.show();
                }else{
                    mDialog = new DialogOptionSubject(activity, 3);
                    mDialog.setDialogListener(this);
                    mDialog.show();
                }
                // The title bar is hidden while the dialog is up; onDismiss shows it again.
                controllerTitleTopView(View.GONE);

                break;
            case R.id.v_title_right_IV:// 再来一套
            if(mXercisesSize < 1) return;
                if(title_right_exchange){
                    errorNbuan = 0;
                    for (int i = 0; i < mXercisesSize; i++) {
                        if (errorAnswerBeans[i].equals("1")) {
                            errorNbuan++;
                        }
                    }
                    // Counts the "1" codes and hands them to OptionSubjectDialog, which picks the
                    // score dialog or the not-finished prompt.
                    OptionSubjectDialog(errorNbuan, 0);
                } else {
                    addListBean();title_right_exchange = true;
                }
                break;
            case R.id.error_setting_image_button:
                // Cycles the font size; the ErrorTestTypefaceDialog created in inti() is not shown
                // here.
                showDialog();
                break;
            default:
                break;
        }
    }
    private boolean  isFinishExercising(){
        // Returns false at the first shown page whose code UtilMethod.isNull reports as empty;
        // with zero pages the loop is skipped and the result is true.
        for (int i = 0; i < mXercisesSize; i++) {
            if(UtilMethod.isNull(errorAnswerBeans[i]) ){
                return false;
            }
        }
        return true;
    }
    private void OptionSubjectDialog(int rightNum,int btoonR){
        // A complete set shows the score dialog in mode 1; an incomplete one shows the mode-2
        // prompt. Either way the title bar is hidden until dismissal.
        if(isFinishExercising()){
            title_right_exchange = true;
            mDialog = new DialogOptionSubject(activity, rightNum,mXercisesSize, 1);
            mDialog.setDialogListener(this);
            mDialog.show();
        }else{
            optionSubjectFinishDialog();
        }
        controllerTitleTopView(View.GONE);
    }
    /**未答完时的提示框*/
    private void  optionSubjectFinishDialog(){

        mDialog = new DialogOptionSubject(activity,2);
        mDialog.setDialogListener(this);
        mDialog.show();
    }

    /**奖励码粒 - 提交完成练习任务，成功后更新本地积分*/
    private void rewardGranule(){
        // Only works when user details are stored locally; without them no request is sent.
        String detailMsg = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
        if(!UtilMethod.isNull(detailMsg)){
            userDetailBean_DB = new Gson().fromJson(detailMsg, UserDetailBean.class);
            if(userDetailBean_DB != null){
                HashMap<String,String> hashMap = new HashMap<String,String>();
                hashMap.put("taskcode", "COMPLETE_EXERCISE");
                noHttpRequest.postStringRequest("https://api.exercise.example/v3/task/complete", hashMap, HttpProgressDialog.createDialog(OptionSubjectActivity.this), new NoHttpRequest.HttpResult() {

                    @Override
                    public void responseSuccess(String renponseStr) {
                        TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean = gson.fromJson(renponseStr, TabMyCompleteOneTaskBean.class);
                        if(tabMyCompleteOneTaskBean!=null){
                            // Only a "200" state updates points; any other state or a null parse
                            // is ignored without a message.
                            if("200".equals(tabMyCompleteOneTaskBean.state)){
                                // The server's total replaces the stored points, the gained amount
                                // is shown as a toast, and the updated bean is written back as
                                // JSON.
                                userDetailBean_DB.point = tabMyCompleteOneTaskBean.pointTotal;
                                ToastDialog.getInstance(OptionSubjectActivity.this).show("+"+tabMyCompleteOneTaskBean.pointNew+"码粒");
                                UserMsgSharedpreferences.getInstance().saveUserDetailMsg(gson.toJson(userDetailBean_DB));
                            }
                        }
                    }

                    @Override
                    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                        ToastUtil.showToast(OptionSubjectActivity.this, errorBean.errorMsg);
                    }
                });
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back hides the title bar and shows the mode-3 dialog; every key, Back included,
                // returns false here.
                controllerTitleTopView(View.GONE);
                mDialog = new DialogOptionSubject(activity,3);
                mDialog.setDialogListener(this);
                mDialog.show();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void OnCilckDelete(String url) {
        // Stores the answer under position, the page last selected, so it must be set before the
        // fragment reports.
        errorAnswerBeans[position] = url;
        update_view = true;
        // urls carries the code to the Handler, which repaints the indicator for position.
        urls = url;
        handler.sendEmptyMessage(1);
        //btn点击完成后判断是否全部都答完，答完后获取积分
        if(isFinishExercising()){
            handler.sendEmptyMessage(2);
        }
    }
    String urls = "";
    /**
     * Bound to the thread that builds the activity; messages run in the order sent, so the
     * indicator repaint comes before the reward request.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setImageView(urls);
                    break;
                case 2:
                    rewardGranule();
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Paints the highlighted image for the current page; an empty code changes nothing.
     */
    private void setImageView(String url){
        ImageView iv = paget_title.get(position);
        if(url.equals("1"))
            setBackgroundResource(iv,R.drawable.title_option_c);
        else if(url.equals("2"))
            setBackgroundResource(iv,R.drawable.title_option_this_bandui);
        else if(url.equals("3"))
            setBackgroundResource(iv,R.drawable.title_option_e);
    }

    private void setBackgroundResource(ImageView imageView, int backgroundResource) {
        imageView.setBackgroundResource(backgroundResource);
    }

    /** 答题状态 */
    private int answerState(boolean isOver,boolean state,
                            int allNum,int rightNum){
        int ColorId;
        if(!isOver){
            if(state) ColorId = 0;
            else ColorId = 1;
        } else{
            float j = rightNum / (float)allNum;
            if(state){
                if(j>0.f&&j < 0.3333333333333333){
                    ColorId = 2;
                }
                else if(j>=0.3333333333333333&&j< 0.6666666666666666){
                    ColorId = 3;
                }
                else if(j>=0.6666666666666666&&j<1.0){
                    ColorId = 4;
                }
                else if(j == 1.0){
                    ColorId = 5;
                }
                else{
                    ColorId = 10;
                }
            }else{
                if(j>0.f&&j <= 0.3333333333333333){
                    ColorId = 6;
                }
                else if(j>0.3333333333333333&&j<= 0.6666666666666666){
                    ColorId = 7;
                }
                else if(j>0.6666666666666666&&j<1.0){
                    ColorId = 8;
                }
                else if(j == 1.0){
                    ColorId = 9;
                }
                else{
                    ColorId = 10;
                }
            }
        }
        return ColorId;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters once and clears the field so a repeated call does not unregister again; the
        // player is then released.
        if(receiver!=null){
            unregisterReceiver(receiver);
            receiver = null;
        }
        if(player!=null){
            player.releasePlay();
        }
    }
    @Override
    public void onChangeSubject() {
        // Dialog callback: loads the next set and, if audio is active, reports state 3 with the
        // current progress before pausing.
        title_right_exchange = true;

        addListBean();

        if (player != null) {
            mCurrentMediePlayState = 3;
            onAudioPlayPositionListener(player.getProgress(), false);
            player.pause();
        }
    }
    @Override
    public void onClose() {
        // Dialog callback that ends the session.
        finish();
    }
    @Override
    public void onDismiss() {
        // Restores the title bar hidden by each dialog.
        controllerTitleTopView(View.VISIBLE);
    }
    /**
     * 循环切换字体大小（-2 到 2），保存设置并刷新当前页
     */
    public void showDialog() {
        // Steps the stored size 0→1→2→-2→-1→0; only an exact 2 wraps, so a stored value outside
        // -2..2 keeps counting up.
        int textsize = UtilSharedpreferences.getIntSetting(this, "set_text_size", 0);
        if (textsize == 2) {
            textsize = -2;
        } else {
            textsize += 1;

        }

        UtilSharedpreferences.setSetting(getApplication(), "set_text_size", textsize);

        if(adapter!=null){
            // Applies the new size to the visible page and broadcasts it so other listeners can
            // refresh too; nothing happens to pages before the first set loads.
            OptionSubjectFragment fragment = (OptionSubjectFragment) adapter.getItem(mCurrent);
            fragment.setWebView(textsize);
            Intent intent = new Intent("UPDATE_TEXT_SIZE_KEY");// 更改webview的字体大小
            sendBroadcast(intent);
        }
    }
    /** 控制title顶部显示或隐藏 */
    private void controllerTitleTopView(int visibility) {
        v_title_left_IV.setVisibility(visibility);
        v_title_right_IV.setVisibility(visibility);
        v_title_center_TV.setVisibility(visibility);
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // The page is told the state is 3 with the current progress before the player pauses,
            // so its controls match the paused audio.
            mCurrentMediePlayState = 3;
            onAudioPlayPositionListener(player.getProgress(), false);
            player.pause();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }
    @Override
    public void app_play_audio(String audioId) {
        // Records the id so later progress updates and page switches refer to this audio; an
        // unknown id gives an empty URL.
        mCurrentMediePlayState = 2;
        mCurrentAudioId = audioId;
        String url = getAudioUrlByAudioId(audioId);
        player.playUrl(url);
    }

    @Override
    public void app_pause_audio(String audioId) {
        mCurrentMediePlayState = 3;
        mCurrentAudioId = audioId;
        onAudioPlayPositionListener(player.getProgress(), false);
        player.pause();
    }

    @Override
    public void app_continue_audio(String audioId) {
        mCurrentMediePlayState = 2;
        // -1 is passed as the position for a plain resume, while app_forward_audio passes a parsed
        // second.
        player.continueplay(getAudioUrlByAudioId(audioId), -1);
    }

    @Override
    public void app_forward_audio(String audioId, String second) {
        // Integer.valueOf throws NumberFormatException when second is not a whole number.
        player.continueplay(getAudioUrlByAudioId(audioId), Integer.valueOf(second));
    }
    /**
     * 广播接收响应
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        int index;
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // "MSX_ACTION_EXERXIS_RESULT" loads the next set and
            // "MSX_ACTION_EXERXIS_FINISH_RESULT" closes the screen; the seekbar action reaches
            // this method but matches neither branch.
            if(action.equals("MSX_ACTION_EXERXIS_RESULT")){
                title_right_exchange = true;
                addListBean();
            }else if(action.equals("MSX_ACTION_EXERXIS_FINISH_RESULT")){
                finish();
            }

        }

    }
    /**
     * 音频播放进度发生变化
     *
     * @param position
     *            播放的位置 ms
     * @param is_complete
     *            播放是否已经完成
     */
    @Override
    public void onAudioPlayPositionListener(int position, boolean is_complete) {
        // Completion overrides whatever state was set before, so the page receives 4 with the
        // final position.
        if (is_complete) {
            mCurrentMediePlayState = 4;
        }

        if(CurrentFragment!=null&&CurrentFragment.option_wb!=null)
            setAudioPlayState(CurrentFragment.option_wb, mCurrentAudioId, mCurrentMediePlayState, position);
    }

    /**
     * 播放失败
     */
    @Override
    public void onAduioFilePlayFail() {
        if (player != null) {
            // Stops playback and shows the play-failure message; the page state is not updated
            // here.
            player.stop();
        }
        ToastUtil.showToast(this, getResources().getString(R.string.str_play_exception));
    }


    /**
     * 根据音频id获取url地址
     *
     * @param audioId
     * @return
     */
    private String getAudioUrlByAudioId(String audioId) {
        // Linear search of the set's audio list; the first matching id wins, and an empty or
        // missing list or no match returns "".
        if (topicExerciseBean.audioItemList != null && topicExerciseBean.audioItemList.size() > 0) {
            for (ObjectiveAudioBean audioBean : topicExerciseBean.audioItemList) {
                if (audioBean.audioId.equals(audioId)) {
                    return audioBean.audioUrl;
                }
            }
        }
        return "";
    }
    /**
     * 设置音频播放进度来响应js
     *
     * @param audioId
     *            当前播放id
     * @param displayState
     *            播放状态
     * @param msP
     *            当前的播放进度，ms
     */
    public void setAudioPlayState(final WebView webView,final String audioId, final int displayState, final int msP) {
        // Posted to the WebView's own queue so the script call runs on its thread. The id is
        // inserted without quotes: id "12", state 3 and 1500 ms give
        // "javascript:msxapp.app2js_set_state(12,3,1500)".
        webView.post(new Runnable() {

            @Override
            public void run() {
            webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + displayState + "," + msP + ")");
            }
        });
    }
    /**
     * Index of the page last selected or built; pageFinished and showDialog read it.
     */
    private int mCurrent;
    private void setWebViewData(int position) {
        // addFragments and exerciseItems share page indexes, so the same index selects both the
        // fragment and its item.
        CurrentFragment = addFragments.get(position);
        judgeAudioId(topicExerciseBean.exerciseItems.get(position), CurrentFragment.option_wb);
    }
    /** 定位当前播放页，控制音频状态 */
    private void judgeAudioId(ErrorExerciseItemsBean itemBean, WebView webView) {
        // "|" is escaped because split takes a regex; "5|7" gives ["5", "7"].
        String[] strArray = itemBean.itemAudioIds.split("\\|");
        boolean hasEqual = false;
        for (String tempId : strArray) {
            if (tempId.equals(mCurrentAudioId)) {
                hasEqual = true;
            }
        }
        // If the playing audio belongs to this item, the page gets the live state and progress;
        // otherwise playback stops, the page is told state 1 at 0 ms, and the id becomes "0" so
        // later syncs treat it as not playing.
        if (hasEqual) {
            setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState, player.getProgress());
        } else {
            player.stop();
            this.setAudioPlayState(webView, mCurrentAudioId, 1, 0);
            mCurrentAudioId = "0";
        }
    }

}
