/*
 * Binds a list of ErrorSubjectItembean rows for a header-decorated RecyclerView, with each row
 * drawn by ExerciseBookViewHolder and the fragment as click listener. Every replaceAll or addAll
 * reruns setTimeHeaderMap, which writes each bean's studyYear and isHideSemester and rebuilds
 * examRankMap, grouping consecutive items whose createDate gives the same day string. getHeaderId
 * and onBindHeaderViewHolder read that map, so it has to be rebuilt whenever the list changes.
 */
package com.ralrinex.msx.tab_ctb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.activity.ExerciseBookFragment;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_xrecyclerView.BaseHeadDecorImpl;
import com.ralrinex.msx.util.viewholder.ExerciseBookViewHolder;
import com.ralrinex.msx.util.viewholder.HeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部的RecyclerView的adapter
 *
 */
public class ExerciseBookFgAdapter extends BaseHeadDecorImpl<RecyclerView.ViewHolder,HeaderViewHolder> {

    private Context mContext;

    private ExerciseBookClickListener exerciseBookClickListener;
    private List<ErrorSubjectItembean> errorsubjectItemList = new ArrayList<>();

    /**
     * Keys run from 0 to n+1 for a list of size n: keys 1 to n hold the 1-based index of the first
     * item in their date run, and keys 0 and n+1 hold -1.
     */
    private SparseArray<Integer> examRankMap = new SparseArray<>();

    public ExerciseBookFgAdapter(Context context, ExerciseBookFragment fg) {
        mContext = context;
        // The fragment becomes the listener handed to every row, so ExerciseBookFragment must
        // implement ExerciseBookClickListener for this assignment to compile.
        exerciseBookClickListener = fg;
    }

    //刷新数据
    public void replaceAll(List<ErrorSubjectItembean> mlist) {
        // Empties the list held before unless it is mlist, then keeps mlist itself, so later
        // addAll calls and the year fields write into the caller's list.
        if (errorsubjectItemList != mlist) {
            errorsubjectItemList.clear();
        }
        this.errorsubjectItemList = mlist;
        setTimeHeaderMap();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<ErrorSubjectItembean> mlist) {
        // A null mlist adds nothing, but the year fields and header map are still rebuilt and the
        // list is refreshed.
        if(mlist!=null){
            errorsubjectItemList.addAll(mlist);
        }
        setTimeHeaderMap();
        notifyDataSetChanged();
    }

    // 获取所有数据
    public List<ErrorSubjectItembean> getAll() {
        return errorsubjectItemList;
    }

    @Override
    public long getHeaderId(int position) {
        // -1 for an empty list; otherwise the map value for this key, so all rows of one date run
        // share one id.
        return errorsubjectItemList.size() <= 0 ? -1 : examRankMap.get(position);
    }

    public void setTimeHeaderMap(){
        //每条都有头部
        examRankMap.put(0,-1);
        //头部 初始值和列表同样的默认值(1)
        int lasWo = 1;
        String mHeadTermNo = "";
        for(int i  =1;i<=errorsubjectItemList.size();i++){
            // createDate is taken as seconds and scaled to milliseconds for the year; a
            // non-numeric value throws NumberFormatException.
            String termNo =UtilMethod.parseTimeGetYear(Long.parseLong(errorsubjectItemList.get(i-1).createDate) * 1000);
            errorsubjectItemList.get(i-1).studyYear = termNo;
            if (mHeadTermNo.equals(termNo)){
                errorsubjectItemList.get(i-1).isHideSemester = true;
            }else{
                mHeadTermNo = termNo;
                errorsubjectItemList.get(i-1).isHideSemester = false;
            }
            // Each item is compared with the first item of the current run. Example: days D1, D2,
            // D2 give {0:-1, 1:1, 2:2, 3:2, 4:-1}.
            if (getExamDate(i-1).equals(getExamDate(lasWo-1))){
                examRankMap.put(i,lasWo);
            }else{
                lasWo = i;
                examRankMap.put(i,i);
            }
        }
        examRankMap.put(errorsubjectItemList.size()+1,-1);
    }

    public String getExamDate(int index){
        return UtilMethod.parseTimeYMD(Long.parseLong(errorsubjectItemList.get(index).createDate));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
            // Subtracting 1 turns the 1-based map value into the list index of the run's first
            // item.
            holder.HeaderView(errorsubjectItemList.get(examRankMap.get(position) - 1));
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout
            .head_time_item, null));
    }

    @Override
    public ExerciseBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExerciseBookViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.activity_exercisebook_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ExerciseBookViewHolder eBookHolder = (ExerciseBookViewHolder) viewHolder;
        eBookHolder.bindView(errorsubjectItemList.get(position),
                exerciseBookClickListener, position);
    }

    @Override
    public int getItemCount() {
        return errorsubjectItemList.size();
    }

    /**
     * Callbacks the fragment implements: a row click with its holder and position, and a selection
     * change with the bean and its new state.
     */
    public interface ExerciseBookClickListener {
        void onExerciseBookClick(ExerciseBookViewHolder holder, int position);

        //选择状态改变事件
        void onSelectStataClick(ExerciseBookViewHolder holder, ErrorSubjectItembean errorbean, boolean selectStata);
    }
}
