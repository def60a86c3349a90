/*
 * Feeds a swipeable RecyclerView with a school's class records, one row per ClassDetailBean. Each
 * row shows the class name, a grade-section badge sized to its text and a start-to-end date range.
 * A row's state decides its swipe: 1 allows a left swipe, and 2 disables swiping and shows the
 * processed label. refreshData moves a row to state 2 and rebinds. Content clicks go to the owning
 * activity unless a sideslip menu is open, and the slide icon reports its position through
 * MySchoolClickListener.
 */
package com.ralrinex.msx.tab_set.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.activity.MySchoolDetailActivity;
import com.ralrinex.msx.tab_set.bean.ClassDetailBean;
import com.ralrinex.msx.tab_set.util_set.SideslipMenuLayout;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_swiperecyclerView.SwipeAdapter;

import java.util.List;

public class MySchoolDetailAdapter extends SwipeAdapter<MySchoolDetailAdapter.DefaultViewHolder> {

    private List<ClassDetailBean> classdetailList;
    private MySchoolDetailActivity mContext;
    MySchoolClickListener mOnSlideslipListener;

    /**
     * Keeps the caller's list reference, so changes made to it appear after a notify. The activity
     * is both the context and the click listener.
     */
    public MySchoolDetailAdapter(List<ClassDetailBean> classdetailList, MySchoolDetailActivity mySchoolActivity) {
        this.classdetailList = classdetailList;
        this.mContext = mySchoolActivity;
        this.mOnSlideslipListener = mySchoolActivity;
    }

    /**
     * Marks the row as processed, which locks its swipe and shows the label on the next bind. The
     * position must be inside the list.
     */
    public void refreshData(int position){
        classdetailList.get(position).state = 2;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return classdetailList == null ? 0 : classdetailList.size();
    }

    @Override
    public View onCreateContentView(ViewGroup viewGroup, int viewType) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_schooldetail_item, viewGroup, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final DefaultViewHolder holder, final int position) {
        //需要避免使用position，使用holder.getLayoutPosition() 或者 holder.getAdapterPosition()
        RelativeLayout.LayoutParams subjectBgParams = (RelativeLayout.LayoutParams) holder.iv_schoolBg.getLayoutParams();
        // The badge width is the gradeSection text measured with tvSchoolClass's paint plus
        // UtilMethod.dp2px(mContext,12). For example, 40 px of text and a 24 px result give 64 px.
        subjectBgParams.width = (int) (holder.tvSchoolClass.getPaint().measureText(String.valueOf(classdetailList.get(position).gradeSection)) + UtilMethod.dp2px(mContext,12));
        holder.iv_schoolBg.setLayoutParams(subjectBgParams);

        holder.tvClassName.setText(classdetailList.get(position).className);
        holder.tvSchoolClass.setText(classdetailList.get(position).gradeSection);
        // An endTime of "0" marks an open range, so only the start date is formatted, followed by
        // the open-ended suffix.
        if("0".equals(classdetailList.get(position).endTime)){
            holder.tvTime.setText(UtilMethod.getStrTimeForStyle(classdetailList.get(position).startTime,"yyyy.MM.dd")+" - 至今");
        }else{
            holder.tvTime.setText(UtilMethod.getStrTimeForStyle(classdetailList.get(position).startTime,"yyyy.MM.dd") +" - "
                    +UtilMethod.getStrTimeForStyle(classdetailList.get(position).endTime,"yyyy.MM.dd"));
        }

        holder.smLayout.setIos(false);// 设置iOS阻塞模式
        // Swipe settings are set on each bind because holders are reused. Any state other than 1
        // or 2 only hides the label and leaves the swipe settings as the holder had them.
        if (classdetailList.get(position).state == 1){
            holder.smLayout.setLeftSwipe(true);// 设置是否是左滑还是右滑
            holder.smLayout.setSwipeEnable(true);//默认状态有滑动
            holder.tvAlreadyProcessed.setVisibility(View.GONE);
        }else if (classdetailList.get(position).state == 2){
            holder.smLayout.setLeftSwipe(false);// 设置是否是左滑还是右滑
            holder.smLayout.setSwipeEnable(false);//已经处理的不可以滑动
            holder.tvAlreadyProcessed.setVisibility(View.VISIBLE);
        }else{
            holder.tvAlreadyProcessed.setVisibility(View.GONE);
        }

        // A listener is made on every bind and captures the bound position. While
        // SideslipMenuLayout.getViewCache() is non-null, a toast shows instead of opening the
        // item.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SideslipMenuLayout.getViewCache() != null ){
                    Toast.makeText(mContext, "关闭条目", Toast.LENGTH_SHORT).show();
                    return;
                }
                mContext.onMySchoolClick(holder, position);
            }
        });
        // The slide icon forwards the position to the listener, which the constructor sets to the
        // activity.
        holder.ivSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSlideslipListener != null){
                    mOnSlideslipListener.onSideslipClick(position);
                }
            }
        });
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        private SideslipMenuLayout smLayout;
        private RelativeLayout content;
        private ImageView iv_schoolBg;
        private MyTextViewForTypefaceZH tvClassName, tvSchoolClass, tvTime,tvAlreadyProcessed;
        private ImageView ivSlide;

        public DefaultViewHolder(View view) {
            super(view);
            content = (RelativeLayout) view.findViewById(R.id.content);
            smLayout = (SideslipMenuLayout) view.findViewById(R.id.smlayout);
            iv_schoolBg = (ImageView) view.findViewById(R.id.iv_schoolBg);
            tvClassName = (MyTextViewForTypefaceZH) view.findViewById(R.id.tv_class_name);
            tvSchoolClass = (MyTextViewForTypefaceZH) view.findViewById(R.id.tv_school_class);
            tvTime = (MyTextViewForTypefaceZH) view.findViewById(R.id.tv_time);
            tvAlreadyProcessed = (MyTextViewForTypefaceZH) view.findViewById(R.id.tv_alreadyProcessed);

            ivSlide = (ImageView)view.findViewById(R.id.slide);
        }

    }

    /**
     * Implemented by the hosting activity: onMySchoolClick gets row taps and onSideslipClick gets
     * taps on the slide icon.
     */
    public interface  MySchoolClickListener{
        void onMySchoolClick(DefaultViewHolder holder, int position);
        void onSideslipClick(int position);
    }

}
