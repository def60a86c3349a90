/*
 * Binds one exercise-book entry in a RecyclerView: a question-type icon, a title, a summary and a
 * selection mark. A tap acts in one of two modes, chosen by the mark's visibility, which bindView
 * copies from the static ExerciseBookFragment.isChoice. Outside choice mode the tap goes to the
 * adapter's listener as an item click. In choice mode it toggles the bean's isSelect flag, updates
 * the shared static ExerciseBookFragment.batchMapLists keyed by collectItemId, and reports the new
 * state. Selection state lives on the bean, so rebinding a recycled holder redraws it.
 */
package com.ralrinex.msx.util.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.activity.ExerciseBookFragment;
import com.ralrinex.msx.tab_ctb.adapter.ExerciseBookFgAdapter;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

/**
 * 练习本
 */

public class ExerciseBookViewHolder extends RecyclerView.ViewHolder {

    private ImageView ivType;

    private MyTextViewForTypefaceZH tvTitle;

    private MyTextViewForTypefaceZH tvSummary;

    /**
     * Public so the adapter can reach the selection mark; its visibility is what the click handler
     * uses to tell choice mode from normal mode.
     */
    public ImageView ibSelect;

    private RelativeLayout root;

    /**
     * Looks up the child views once so bindView only has to set content; the root's parent is
     * asked not to intercept touch events at construction time.
     */
    public ExerciseBookViewHolder(View itemView) {
        super(itemView);
        root = (RelativeLayout) itemView.findViewById(R.id.root);
        ibSelect = (ImageView) itemView.findViewById(R.id.v_choice_image_tb);
//        根控件设置此方法
        root.getParent().requestDisallowInterceptTouchEvent(true);
        ivType = (ImageView) itemView.findViewById(R.id.v_type_iv);
        tvTitle = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.v_title_tv);
        tvSummary = (MyTextViewForTypefaceZH) itemView.findViewById(R.id.v_summary_tv);
    }

    /**
     * Picks the icon from the string code in bean.type. A switch on a null String throws
     * NullPointerException, so a type that UtilMethod.isNull flags gets the generic qtype_qt icon
     * before the switch is reached. Several codes share icons: "3" gives qtype_duox, "10" and "11"
     * both give qtype_zh, and an unlisted code such as "40" falls to the default and gets
     * qtype_qt.
     */
    private void setImagerViewType(ErrorSubjectItembean bean) {
        if (UtilMethod.isNull(bean.type)) {
            setImageResource(ivType, R.drawable.qtype_qt);
        } else {
            switch (bean.type) {
                case "1"://"单选题"
                    setImageResource(ivType, R.drawable.qtype_dx);
                    break;
                case "2"://"判断题"
                    setImageResource(ivType, R.drawable.qtype_pd);
                    break;
                case "3"://"多选题"
                    setImageResource(ivType, R.drawable.qtype_duox);
                    break;
                case "4"://"填空题"
                    setImageResource(ivType, R.drawable.qtype_tk);
                    break;
                case "5"://"解答题"
                    setImageResource(ivType, R.drawable.qtype_jied);
                    break;
                case "6"://"证明题"
                    setImageResource(ivType, R.drawable.qtype_zm);
                    break;
                case "7"://"计算题"
                    setImageResource(ivType, R.drawable.qtype_js);
                    break;
                case "8"://"实验题"
                    setImageResource(ivType, R.drawable.qtype_sy);
                    break;
                case "9"://"探索题"
                    setImageResource(ivType, R.drawable.qtype_td);
                    break;
                case "10"://"综合题"
                    setImageResource(ivType, R.drawable.qtype_zh);
                    break;
                case "11"://"课本题"
                    setImageResource(ivType, R.drawable.qtype_zh);
                    break;
                case "12"://"案例分析题"
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "13"://"完型填空题"
                    setImageResource(ivType, R.drawable.qtype_bdxxz);
                    break;
                case "14"://"口算题"
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "15"://"竖式题"
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "16"://"简算题"
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "17"://"作图题"
                    setImageResource(ivType, R.drawable.qtype_zt);
                    break;
                case "18"://"阅读题"
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "19"://"口译题"
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "20"://"单词默写题"
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "21"://课文背记
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "22"://课后复习题
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "23"://"诗词鉴赏"
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "24"://"现代文阅读"
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "25"://"完型填空"
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "26"://"默写题"
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "27":
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "28":
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "29":
                    setImageResource(ivType, R.drawable.qtype_jd);
                    break;
                case "30"://"听力题"
                    setImageResource(ivType, R.drawable.qtype_st);
                    break;
                case "31":
                    setImageResource(ivType, R.drawable.qtype_tj);
                    break;
                case "32":
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
                case "33"://"写作题"
                    setImageResource(ivType, R.drawable.qtype_xxfx);
                    break;
                // Codes outside 1 to 33 land here and get the same generic icon that many of the
                // listed codes also use.
                default:
                    setImageResource(ivType, R.drawable.qtype_qt);
                    break;
            }


        }
    }

    private void setImageResource(ImageView iv, int resuor) {
        iv.setImageResource(resuor);
    }

    /**
     * Fills the text and the icon, then installs a new click listener that replaces the one from
     * the previous bind and captures this bean and position. The position is the one passed in at
     * bind time; it is not read again when the tap happens.
     */
    public void bindView(final ErrorSubjectItembean bean, final ExerciseBookFgAdapter.ExerciseBookClickListener exerciseBookClickListener, final int position) {
        setImagerViewType(bean);
        tvTitle.setText(bean.title);
        tvSummary.setText(bean.summary);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A GONE mark means choice mode was off at the last bind, so the tap is passed on
                // as an ordinary item click with this holder and position.
                if (ibSelect.getVisibility() == View.GONE) {
                    exerciseBookClickListener.onExerciseBookClick(ExerciseBookViewHolder.this, position);
                } else {
                    // An unselected bean becomes selected, shows the ljx_listoption_dwn icon, is
                    // put into batchMapLists under its collectItemId and is reported with true. A
                    // second tap reverses each step and reports false. The bean flag is set before
                    // the listener runs, so the listener sees the new state.
                    if (!bean.isSelect) {
                        bean.isSelect = true;
                        ibSelect.setImageResource(R.drawable.ljx_listoption_dwn);
                        ExerciseBookFragment.batchMapLists.put(bean.collectItemId, bean);
                        exerciseBookClickListener.onSelectStataClick(ExerciseBookViewHolder.this, bean, true);
                    } else {
                        bean.isSelect = false;
                        ibSelect.setImageResource(R.drawable.ljx_listoption_nor);
                        ExerciseBookFragment.batchMapLists.remove(bean.collectItemId);
                        exerciseBookClickListener.onSelectStataClick(ExerciseBookViewHolder.this, bean, false);
                    }
                }
            }
        });
        // Holders are reused for other beans, so each bind resets the mark's visibility from
        // isChoice and its icon from the bean's own flag. Without this, a recycled row could show
        // the mark and check state of the item it held before.
        ibSelect.setVisibility(ExerciseBookFragment.isChoice ? View.VISIBLE : View.GONE);
        if (bean.isSelect) {
            ibSelect.setImageResource(R.drawable.ljx_listoption_dwn);
        } else {
            ibSelect.setImageResource(R.drawable.ljx_listoption_nor);
        }

    }


}
