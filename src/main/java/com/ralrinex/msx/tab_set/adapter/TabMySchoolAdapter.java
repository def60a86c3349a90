/*
 * Feeds a swipeable RecyclerView with the schools in a MySchoolBean list, showing each school's
 * name. For schoolType 1 it also shows a small grade-section icon picked by sectionType. Every row
 * can be swiped left. Content taps reach TabMySchoolActivity unless a sideslip menu is open, and
 * the slide icon reports its position through TabMySchoolClickListener, which that activity
 * implements.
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
import com.ralrinex.msx.tab_set.activity.TabMySchoolActivity;
import com.ralrinex.msx.tab_set.bean.MySchoolBean;
import com.ralrinex.msx.tab_set.util_set.SideslipMenuLayout;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_swiperecyclerView.SwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabMySchoolAdapter extends SwipeAdapter<TabMySchoolAdapter.DefaultViewHolder> {

    private List<MySchoolBean> mySchoolList = new ArrayList<MySchoolBean>();
    private TabMySchoolActivity mContext;
    TabMySchoolClickListener mOnSlideslipListener;

    /**
     * The initial empty list is cleared and then replaced by the caller's list reference, which is
     * not copied. A null list gives a count of 0.
     */
    public TabMySchoolAdapter(List<MySchoolBean> joinSchoolList, TabMySchoolActivity context) {
    	mySchoolList.clear();
        this.mySchoolList = joinSchoolList;
        this.mContext = context;
        this.mOnSlideslipListener = context;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mySchoolList == null ? 0 : mySchoolList.size();
    }

    @Override
    public View onCreateContentView(ViewGroup viewGroup, int viewType) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_applyjoin_item, viewGroup, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final DefaultViewHolder holder, final int position) {
        //需要避免使用position，使用holder.getLayoutPosition() 或者 holder.getAdapterPosition()
        holder.tvSchoolName.setText(mySchoolList.get(position).schoolName);
        // Swipe settings are set on every bind because holders are reused.
        holder.smLayout.setIos(false);// 设置iOS阻塞模式
        holder.smLayout.setLeftSwipe(true);// 设置是否是左滑还是右滑
        holder.smLayout.setSwipeEnable(true);//默认可以滑动
        
        // A listener is made on every bind and captures the bound position. While a sideslip menu
        // is cached as open, the tap only shows a toast.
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
        // Forwards the captured position to the activity, which acts as the listener.
        holder.ivSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSlideslipListener != null){
                    mOnSlideslipListener.onSideslipClick(position);
                }
            }
        });
        // sectionType 1, 2 and 3 pick the icon through setBackgroundResource. Any other value
        // leaves the icon visible with whatever background the reused holder had.
        if(mySchoolList.get(position).schoolType == 1){//显示年级标志
        	holder.ivGradeSection.setVisibility(View.VISIBLE);
        	switch (mySchoolList.get(position).sectionType) {
	            case 1:
	            	holder.ivGradeSection.setBackgroundResource(R.drawable.ico_smallxiaoxue);
	                break;
	            case 2:
	            	holder.ivGradeSection.setBackgroundResource(R.drawable.ico_smallchuzhong);
	            	break;
	            case 3:
	            	holder.ivGradeSection.setBackgroundResource(R.drawable.ico_smallgaozhong);
	                break;
	        }
        }else{
        	holder.ivGradeSection.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the row's views once per holder.
     */
    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        private SideslipMenuLayout smLayout;
        private RelativeLayout content;
        private MyTextViewForTypefaceZH tvSchoolName;
        private ImageView ivSlide ,ivGradeSection;

        public DefaultViewHolder(View view) {
            super(view);
            content = (RelativeLayout) view.findViewById(R.id.content);
            smLayout = (SideslipMenuLayout) view.findViewById(R.id.smlayout);
            tvSchoolName = (MyTextViewForTypefaceZH) view.findViewById(R.id.tv_school_name);

            ivSlide = (ImageView)view.findViewById(R.id.slide);
            ivGradeSection =(ImageView)view.findViewById(R.id.iv_grade_section);
        }

    }

    /**
     * onMySchoolClick receives row taps with the holder, and onSideslipClick receives taps on the
     * slide icon with the bound position.
     */
    public interface  TabMySchoolClickListener{
        void onMySchoolClick(DefaultViewHolder holder, int position);
        void onSideslipClick(int position);
    }
}
