/*
 * Shows a student's school detail screen: it reads the student id, school name, join flag and
 * section type from the launching Intent, posts one detail request, and on success fills the brief
 * text, an auto-advancing picture banner and two class sections. Classes are grouped by their
 * state value: states 1 and 2 share one RecyclerView list, while state 0 fills a plain layout of
 * inflated rows. The adapter's onSideslipClick callback opens a confirm dialog whose confirm
 * button posts a quit-class request, and a successful reply hands the clicked row back to the
 * adapter. The banner index is shared between a scheduled background task and the main thread
 * under a lock on the ViewPager, with page changes delivered through a Handler; onDestroy stops
 * both.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.adapter.MySchoolDetailAdapter;
import com.ralrinex.msx.tab_set.bean.ClassDetailBean;
import com.ralrinex.msx.tab_set.bean.MySchoolDetailListBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own title click listener, as the HTTP result receiver for both request tags, and as
 * the callback target of MySchoolDetailAdapter.
 */
public class MySchoolDetailActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag, MySchoolDetailAdapter.MySchoolClickListener {

    private String TAG = MySchoolDetailActivity.class.getSimpleName();
    /**
     * Request tags passed to NoHttpRequest and handed back in responseSuccess, which switches on
     * them to tell the detail reply from the quit-class reply.
     */
    private static final int HTTP_GET_MY_SCHOOLDETAIL_REQUEST = 1;
    private static final int HTTP_GET_MY_QUITCLASS_REQUEST = 2;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    private String studentId;
    /**
     * clickPos keeps the adapter position of the last clicked row, so that the quit-class reply,
     * which arrives later, can refer back to the same row.
     */
    private int isJoinRead, sectionType, clickPos;
    /**
     * Replaced by the parsed detail response; setApplyUnbund reads schoolId from it, and it can
     * only run after initData has built the list from that response.
     */
    private MySchoolDetailListBean mySchoolDetailListBean = new MySchoolDetailListBean();
    private ImageView v_title_left_IV, vBannerDefault, ivGradeSection;
    private MyTextViewForTypefaceZH v_title_center_TV, tvBrief;
    private RelativeLayout rlHistoryClass, rlCurrentClass;
    private LinearLayout ll_historyClass, pointLayout;
    private RecyclerView recyclerList;
    private MySchoolDetailAdapter mySchoolDetailAdapter;

    /**
     * pointViewList holds the dot indicators and is filled only when there is more than one
     * picture; list holds one banner page per picture, in picture order.
     */
    private List<ImageView> pointViewList = new ArrayList<>();
    private List<ImageView> list = new ArrayList<>();

    //轮播图
    private ViewPager mViewPager;
    /**
     * Index of the banner page, written both by SlideShowTask on the executor thread and by
     * onPageSelected on the main thread, always while holding the lock on mViewPager.
     */
    private int currentItem = 0;
    /**
     * The inner page listener declares its own field with this name, so changes made there never
     * reach this one.
     */
    boolean isAutoPlay = true;
    private ScheduledExecutorService scheduledExecutorService;
    private LayoutInflater inflater;

    /**
     * Classes with state 0, 1 and 2; each is null when the response had no class in that state.
     */
    private ArrayList<ClassDetailBean> historyClassList, currentClassList, applyQuitClassList;
    //在读和申请退出中的班级
    private ArrayList<ClassDetailBean> tempClassList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myschooldetail);
        // Extras must be read before findView, which uses sectionType to pick the icon, and views
        // must exist before the request so that the response can fill them.
        getExtraData();
        findView();
        getHttpData();
    }

    private void getExtraData() {
        // Missing extras default to 0: isJoinRead 0 means no broadcast is sent, and sectionType 0
        // leaves the grade icon unset.
        isJoinRead = getIntent().getIntExtra("isJoinRead", 0);
        studentId = getIntent().getStringExtra("studentId");
        sectionType = getIntent().getIntExtra("sectionType", 0);
    }

    /**
     * The school name is not stored by getExtraData; findView reads it straight from the Intent to
     * set the title.
     */
    public static void launchActivity(Activity activity, String studentId, String schoolName, int isJoinRead, int sectionType) {
        Intent intent = new Intent(activity, MySchoolDetailActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("isJoinRead", isJoinRead);
        intent.putExtra("sectionType", sectionType);
        activity.startActivity(intent);
    }

    /**
     * Posts the student id; the reply arrives in responseSuccess with tag 1, or in responseFail.
     */
    private void getHttpData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("currentStudentId", studentId);
        noHttpRequest.postFileOrStringRequest(HTTP_GET_MY_SCHOOLDETAIL_REQUEST,
                "https://api.school-app.example/msx/user/get-my-school-detail", map, HttpProgressDialog.createDialog(this), this);
    }

    /**
     * Sends the student, school and class ids; schoolId comes from the earlier detail response.
     */
    private void setApplyUnbund(String classId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bindStudentId", studentId);
        map.put("schoolId", mySchoolDetailListBean.schoolId);
        map.put("classId", classId);
        noHttpRequest.postFileOrStringRequest(HTTP_GET_MY_QUITCLASS_REQUEST,
                "https://api.school-app.example/msx/user/quit-class", map, HttpProgressDialog.createDialog(this), this);
    }

    /**
     * Groups classes by state, using the state as a string key. Example: states [1, 0, 2, 1] give
     * "1" two items, "0" one and "2" one, so tempClassList becomes the two state-1 classes
     * followed by the state-2 class, and current classes are listed before those with a pending
     * quit request.
     */
    private void initData(ArrayList<ClassDetailBean> classLists) {
        Map<String, ArrayList<ClassDetailBean>> map = new HashMap<>();
        for (ClassDetailBean itemBean : classLists) {
            String type = itemBean.state + "";
            ArrayList<ClassDetailBean> classDetailBean = map.get(type);
            if (classDetailBean != null) {
                classDetailBean.add(itemBean);
                continue;
            }
            ArrayList<ClassDetailBean> classDetailBean1 = new ArrayList<>();
            classDetailBean1.add(itemBean);
            map.put(type, classDetailBean1);
        }
        historyClassList = map.get("0");
        currentClassList = map.get("1");
        applyQuitClassList = map.get("2");
        /**
         * 在读的班级和申请退出班级在同一个分类下
         */
        if (currentClassList != null && currentClassList.size() > 0) {
            tempClassList.addAll(currentClassList);
        }
        if (applyQuitClassList != null && applyQuitClassList.size() > 0) {
            tempClassList.addAll(applyQuitClassList);
        }

        if (tempClassList.size() > 0) {
            rlCurrentClass.setVisibility(View.VISIBLE);
            rlCurrentClass.setTag("sticky");
        } else {
            rlCurrentClass.setVisibility(View.GONE);
            rlCurrentClass.setTag("");
        }
        // The history rows are built only when group 0 exists; otherwise the whole section is
        // hidden.
        if (historyClassList != null && historyClassList.size() > 0) {
            historyClassData();
            rlHistoryClass.setVisibility(View.VISIBLE);
        } else {
            rlHistoryClass.setVisibility(View.GONE);
        }

        // The adapter receives tempClassList itself, so onMySchoolClick and onSideslipClick can
        // index into it directly.
        mySchoolDetailAdapter = new MySchoolDetailAdapter(tempClassList, this);
        recyclerList.setAdapter(mySchoolDetailAdapter);
    }

    private void historyClassData() {
        // Clears the container first so that each call rebuilds one row per history class.
        ll_historyClass.removeAllViews();
        for (int i = 0; i < historyClassList.size(); i++) {
            final ClassDetailBean classDetailBean = historyClassList.get(i);
            View classDetailItem = getLayoutInflater().inflate(R.layout.my_schooldetail_item, null);
            ImageView iv_schoolBg = (ImageView) classDetailItem.findViewById(R.id.iv_schoolBg);
            MyTextViewForTypefaceZH tvClassName = (MyTextViewForTypefaceZH) classDetailItem.findViewById(R.id.tv_class_name);
            MyTextViewForTypefaceZH tvSchoolClass = (MyTextViewForTypefaceZH) classDetailItem.findViewById(R.id.tv_school_class);
            MyTextViewForTypefaceZH tvTime = (MyTextViewForTypefaceZH) classDetailItem.findViewById(R.id.tv_time);
            RelativeLayout.LayoutParams subjectBgParams = (RelativeLayout.LayoutParams) iv_schoolBg.getLayoutParams();
            // The badge width is the measured width of the grade text plus 12dp of padding; for
            // example, text measuring 40px with 12dp equal to 36px at 3x density gives 76px.
            subjectBgParams.width = (int) (tvSchoolClass.getPaint().measureText(String.valueOf(classDetailBean.gradeSection)) + UtilMethod.dp2px(this, 12.0F));
            iv_schoolBg.setLayoutParams(subjectBgParams);
            tvClassName.setText(classDetailBean.className);
            tvSchoolClass.setText(classDetailBean.gradeSection);
            // An endTime of "0" marks a class still in progress, so the range ends with the "至今"
            // (until now) suffix instead of a second date.
            if ("0".equals(classDetailBean.endTime)) {
                tvTime.setText(UtilMethod.getStrTimeForStyle(classDetailBean.startTime, "yyyy.MM.dd") + " - " + "至今");
            } else {
                tvTime.setText(UtilMethod.getStrTimeForStyle(classDetailBean.startTime, "yyyy.MM.dd")
                        + " - " + UtilMethod.getStrTimeForStyle(classDetailBean.endTime, "yyyy.MM.dd"));
            }

            ll_historyClass.addView(classDetailItem);
        }
    }

    private void findView() {
        tvBrief = findViewById(R.id.tv_schoolBrief);
        v_title_left_IV = findViewById(R.id.v_title_left_IV);
        vBannerDefault = findViewById(R.id.v_banner_default);
        ivGradeSection = findViewById(R.id.iv_grade_section);
        v_title_center_TV = findViewById(R.id.v_title_center_TV);
        ll_historyClass = findViewById(R.id.ll_historyClass);
        rlHistoryClass = findViewById(R.id.rl_historyClass);
        rlCurrentClass = findViewById(R.id.rl_currentClass);

        recyclerList = findViewById(R.id.recycler_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(linearLayoutManager);
        recyclerList.setHasFixedSize(true);

        // Only section types 1, 2 and 3 choose a grade icon; any other value leaves the view
        // without a background.
        switch (sectionType) {
            case 1:
                ivGradeSection.setBackgroundResource(R.drawable.ico_whitexiaoxue);
                break;
            case 2:
                ivGradeSection.setBackgroundResource(R.drawable.ico_whitechuzhong);
                break;
            case 3:
                ivGradeSection.setBackgroundResource(R.drawable.ico_whitegaozhong);
                break;
        }

        v_title_left_IV.setOnClickListener(this);
        v_title_center_TV.setText(getIntent().getStringExtra("schoolName"));

        mViewPager = findViewById(R.id.v_banner_VP);
        inflater = LayoutInflater.from(this);
        pointLayout = findViewById(R.id.pointLayout);
        pointLayout.removeAllViews();

        // The timer starts before any picture loads; until initView fills the list, SlideShowTask
        // returns early on each tick.
        if (isAutoPlay) {
            startPlay();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. The positive slot, labelled
     * "取消", only dismisses it, and the negative slot, labelled "确定", posts the quit request for
     * this class.
     */
    private void dialog(final ClassDetailBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("申请退出班级?");
        builder.setCancelable(false);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setApplyUnbund(bean.classId);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Runs once per detail response that has pictures. It builds one page per picture URL and adds
     * dots only when there are two or more pictures, with the first dot highlighted to match page
     * 0.
     */
    public void initView() {
        for (int i = 0; i < mySchoolDetailListBean.pictures.length; i++) {
            //每循环一次就创建一个ImageView对象，显示一个图片，添加到集合中，以便填充到VIewPager中
            ImageView dotView = new ImageView(this);
            ImageView img = (ImageView) inflater.inflate(R.layout.head_vew_item, null);

            //添加后面小圆点  只有多张图才需要添加，一张不要
            if (mySchoolDetailListBean.pictures.length > 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                //设置点的背景
                dotView.setBackgroundResource(
                        i == 0 ? R.drawable.title_progress2 : R.drawable.title_progress1);
                //把点加到pointLayout中
                pointLayout.addView(dotView, layoutParams);
                pointViewList.add(dotView);
            }
            // The same drawable serves as both the loading placeholder and the fallback image.
            DisplayImgUtil.displayImg(this, img, mySchoolDetailListBean.pictures[i], R.drawable.img_schoolphoto_null, R.drawable.img_schoolphoto_null);
            list.add(img);
        }

        //把填充ImageView的List集合填充到Adapter中
        ImagePaperAdapter adapter = new ImagePaperAdapter((ArrayList<ImageView>) list);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    @Override
    public void onMySchoolClick(MySchoolDetailAdapter.DefaultViewHolder holder, int position) {
        clickPos = position;
        ClassDetailBean bean = tempClassList.get(clickPos);
        if (bean.state == 2) {
        }
    }

    /**
     * 申请退出班级
     */
    @Override
    public void onSideslipClick(int position) {
        // The position is stored so that, when the quit request succeeds, the same row is passed
        // to refreshData.
        clickPos = position;
        ClassDetailBean bean = tempClassList.get(clickPos);
        dialog(bean);
    }

    /**
     * Keeps the dot highlight in step with the shown page and wraps around at either end after a
     * manual swipe.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        boolean isAutoPlay = false;

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Takes the same lock as SlideShowTask so the write does not interleave with a tick;
            // the next tick then continues from the page the user swiped to.
            synchronized (mViewPager) {
                currentItem = i;
            }
            // With a single picture pointViewList is empty, so no dot is touched.
            for (int a = 0; a < pointViewList.size(); a++) {
                if (a == i) {
                    pointViewList.get(i).setBackgroundResource(R.drawable.title_progress2);
                } else {
                    pointViewList.get(a).setBackgroundResource(R.drawable.title_progress1);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            switch (i) {
                case ViewPager.SCROLL_STATE_DRAGGING://手势滑动中
                    // A drag clears the flag and settling sets it, so at IDLE the wrap happens
                    // only when no SETTLING state came after the last drag.
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING://界面切换中
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE://滑动结束，即切换完毕或者加载完毕
                    //当前为最后一张，此时从右向左滑，则切换到第一张
                    if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        mViewPager.setCurrentItem(0);
                    }
                    //当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (mViewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }
    }

    /**
     * Pages are fixed ImageViews that are reused rather than created per position.
     */
    public class ImagePaperAdapter extends PagerAdapter {
        private ArrayList<ImageView> list;

        public ImagePaperAdapter(ArrayList<ImageView> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity is enough because instantiateItem returns the page view itself as its key
            // object.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = list.get(position);
            ViewParent vp = view.getParent();
            // A View can have only one parent, and addView throws if it already has one, so a page
            // still attached from an earlier instantiation is detached first; destroyItem leaves
            // pages attached.
            if (null != vp) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Runs on the executor thread and advances the index modulo the page count, so with 3 pictures
     * it cycles 0, 1, 2, 0. It only posts message 100, because the ViewPager must be changed on
     * the main thread.
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (mViewPager) {
                if (list.size() == 0) {
                    return;
                }
                currentItem = (currentItem + 1) % (list.size());
                handler.sendEmptyMessage(100);
            }
        }
    }

    /**
     * Created with no Looper argument while the activity is being constructed, so messages are
     * handled on the main thread where the ViewPager can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                mViewPager.setCurrentItem(currentItem);
            }
        }
    };

    private void startPlay() {
        /**
         * handler手动处理图片轮播，监听线程，自动轮播，必须处理异步消息
         * ScheduledExecutorService线程池，第一个参数表示Runnable的接口，延时一秒执行任务，延时三秒执行下一个任务
         */
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs after 1 second, then one every 3 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new MySchoolDetailActivity.SlideShowTask(), 1, 3, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scheduledExecutorService != null) {
            // shutdownNow stops further ticks, and the Handler cleanup below drops any pending
            // message 100 so that setCurrentItem is not called after destroy.
            scheduledExecutorService.shutdownNow();
        }
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onClick(View v) {
        // Only the title back arrow registers this listener.
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                onBackPressed();
                break;
        }
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case HTTP_GET_MY_SCHOOLDETAIL_REQUEST:
                try {
                    // Parse errors are only logged, and the screen stays in its initial state.
                    mySchoolDetailListBean = gson.fromJson(responseStr, MySchoolDetailListBean.class);
                    if (mySchoolDetailListBean != null) {
                        tvBrief.setText(mySchoolDetailListBean.brief);
                        // Only an exactly empty brief hides the text; a null brief leaves it
                        // visible.
                        tvBrief.setVisibility("".equals(mySchoolDetailListBean.brief) ? View.GONE : View.VISIBLE);
                        if (mySchoolDetailListBean.pictures != null && mySchoolDetailListBean.pictures.length > 0) {
                            initView();
                        } else {
                            // Reached only when there are no pictures, so the default banner image
                            // is shown in place of the ViewPager content.
                            vBannerDefault.setVisibility(mySchoolDetailListBean.pictures == null || mySchoolDetailListBean.pictures.length == 0 ? View.VISIBLE : View.GONE);
                        }

                        if (mySchoolDetailListBean.classList != null && mySchoolDetailListBean.classList.size() > 0) {
                            initData(mySchoolDetailListBean.classList);
                        } else {
                            rlCurrentClass.setVisibility(View.GONE);
                            rlHistoryClass.setVisibility(View.GONE);
                        }
                        // The broadcast goes out only when the launcher passed a nonzero
                        // isJoinRead, and only after the views are filled.
                        if (isJoinRead != 0) {
                            sendbroadcasts();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    String error = e.getMessage();
                    Log.e(TAG, "json解析异常: " + error);
                }
                break;
            case HTTP_GET_MY_QUITCLASS_REQUEST:
                try {
                    BaseBean bean = gson.fromJson(responseStr, BaseBean.class);
                    if (bean != null && bean.ok) {
                        // clickPos still holds the row from the last onSideslipClick, which
                        // started this request.
                        mySchoolDetailAdapter.refreshData(clickPos);
                        ToastUtil.showToast(this, "提交退出班级申请成功");
                    }
                } catch (JsonSyntaxException e) {
                    // Only a parse failure shows this toast; a reply whose ok is false shows
                    // nothing.
                    ToastUtil.showToast(this, "提交退出班级申请失败");
                }
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Handles failures of both request tags the same way, by showing the returned error
        // message.
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }

    /**
     * 发送广播
     */
    private void sendbroadcasts() {
        // Sends an implicit broadcast that carries only its action string and no extras.
        Intent intent = new Intent();
        intent.setAction("broadcast_update_isnewjoin_data");
        sendBroadcast(intent);
    }
}
