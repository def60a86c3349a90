/*
 * Holds the date header of a grouped list: it shows a bean's creation date and, unless the bean
 * asks to hide it, the school year with its divider line.
 */
package com.ralrinex.msx.util.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;
import com.ralrinex.msx.util.UtilMethod;

/**
 * HeaderViewHolder
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTime;
    private TextView tv_semester;
    private View v_line_semester;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        v_line_semester = itemView.findViewById(R.id.v_line_semester);
        tvTime = (TextView) itemView.findViewById(R.id.v_tv_time);
        tv_semester = (TextView) itemView.findViewById(R.id.tv_semester);
    }

    /**
     * createDate must hold a whole-number string; otherwise Long.parseLong throws
     * NumberFormatException before any view changes. Both semester views are set on every call
     * because holders are recycled.
     */
    public void HeaderView(ErrorSubjectItembean bean) {
        tvTime.setText(UtilMethod.parseTimeYMD(Long.parseLong(bean.createDate)));
        if(bean.isHideSemester){
            v_line_semester.setVisibility(View.GONE);
            tv_semester.setVisibility(View.GONE);
        }else{
            v_line_semester.setVisibility(View.VISIBLE);
            tv_semester.setVisibility(View.VISIBLE);
            tv_semester.setText(bean.studyYear+"学年");
        }
    }

}
