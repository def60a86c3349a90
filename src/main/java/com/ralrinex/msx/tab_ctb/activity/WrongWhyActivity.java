/*
 * Shows a grid of reasons why an answer was wrong and has a back button in the title bar. onCreate
 * starts the entrance animation, builds the views and adapter in inti, and then fills the adapter
 * with six fixed labels. Each label is drawn through WrongWhyAdapter and its ViewHolder. Leaving
 * the screen plays a separate exit animation.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.adapter.SetBaseAdapter;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.util.ArrayList;
import java.util.List;

public class WrongWhyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView v_title_left_IV, v_title_right_IV;
    private TextView v_title_center_TV;
    private GridView whyx_gv;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    private WrongWhyAdapter adapter;
    /**
     * The label list that onCreate fills and hands to the adapter.
     */
    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the animation for this screen's entrance while it is still being created.
        overridePendingTransition(R.anim.in_next_top, R.anim.out_next_top);
        setContentView(R.layout.activity_wrongwhyx);
        // Must come before replaceAll, because inti creates the adapter that replaceAll is called
        // on.
        inti();
        list.add("审题不清");
        list.add("未掌握知識點");
        list.add("缺乏解題思路");
        list.add("粗心大意");
        list.add("字体潦草");
        list.add("自定义+");
        adapter.replaceAll(list);
    }

    private void inti() {
        v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
        v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
        v_title_left_IV.setVisibility(View.VISIBLE);
        v_title_center_TV.setVisibility(View.VISIBLE);
        v_title_right_IV.setVisibility(View.GONE);
        v_title_center_TV.setText(getResources().getText(R.string.string_wrong_why));
        v_title_left_IV.setOnClickListener(this);
        whyx_gv = (GridView) findViewById(R.id.whyx_gv);
        // A transparent selector means tapping a cell shows no highlight.
        whyx_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new WrongWhyAdapter();
        whyx_gv.setAdapter(adapter);
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WrongWhyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                this.onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so it overrides the default exit transition: the
        // activity underneath gets no enter animation (0), and this one leaves with out_next.
        overridePendingTransition(0, R.anim.out_next);
    }

    /**
     * Follows the convertView recycling pattern: a row layout is inflated only when there is no
     * recycled view, and otherwise its ViewHolder is read back from the view's tag.
     */
    class WrongWhyAdapter extends SetBaseAdapter<String> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(WrongWhyActivity.this).inflate(R.layout.adapter_wrongwhy, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String itme = getItem(position);
            holder.setVaule(itme);
            return convertView;
        }

    }

    /**
     * Caches the label's TextView so a recycled row skips findViewById.
     */
    class ViewHolder {
        private TextView why_tv;

        public ViewHolder(View view) {
            why_tv = (TextView) view.findViewById(R.id.why_tv);
        }

        public void setVaule(String itme) {
            why_tv.setText(itme);
        }
    }

}
