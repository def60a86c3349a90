/*
 * Shows a book's catalogue entries in a list and opens the matching player page when one is
 * tapped. The entry list is handed over through the static details field, which launch sets just
 * before it starts the activity. Opening the page through launch is what fills the list, and each
 * new launch replaces the list seen by every instance. onCreate builds the title bar and the list,
 * the adapter reads details for its rows, and onItemClick sends a tapped entry to the audio page
 * when it has an audio id and to the video page otherwise.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.BookDeailVideoItems;

import java.util.List;

/**
 * @Description: 书籍详细的类目
 */
public class BookdetailsRubricActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView rubric_GV;
    /**
     * Static so that launch can set it before the activity exists; a null value makes the list
     * show zero rows.
     */
    private static List<BookDeailVideoItems> details;
    private BookdetailsRubricAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("activity:", this.getClass().getName());
        setContentView(R.layout.activity_bookdetailsrubric);
        init();
        initListener();
    }

    private void init() {
        initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.cataloguer, "", 0, this);
        rubric_GV = (ListView) findViewById(R.id.rubric_list);
        // The adapter reads the static details field directly, so its rows reflect whatever launch
        // stored last.
        adapter = new BookdetailsRubricAdapter(BookdetailsRubricActivity.this, details);
        rubric_GV.setAdapter(adapter);
    }

    private void initListener() {
        rubric_GV.setOnItemClickListener(this); // 设置Item点击监听事件
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // left_iv is the back arrow that initFLTitleView wires to this activity as its click
            // listener; tapping it closes the page.
            case R.id.left_iv: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 启动当前activity
     * 
     * @param activity 上一个页面的activity
     * @param bookDeailVideoItems 类目列表
     */
    public static void launch(Activity activity,
            List<BookDeailVideoItems> bookDeailVideoItems) {
        // Stored before startActivity so the list is already in place when onCreate builds the
        // adapter.
        details = bookDeailVideoItems;
        Intent intent = new Intent(activity, BookdetailsRubricActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 有音频则进入听力页面，否则进入视频详情
        Object object = parent.getItemAtPosition(position);
        if (object != null) {
            BookDeailVideoItems item = (BookDeailVideoItems) object;
            // An entry counts as audio only when audio_id is non-null and not the empty string;
            // anything else, including a blank id, goes to the video page keyed by video_id.
            if (item.audio_id != null && !item.audio_id.equals("")) {
                EnglishShaoHearingActivity.launchActivity(BookdetailsRubricActivity.this,
                        String.valueOf(item.audio_id));
            } else {
                MyVideoDetailActivity.launchActivity(BookdetailsRubricActivity.this,
                        item.video_id);
            }
        }
    }

    /******************************************* adapter **********************************************/

    private class BookdetailsRubricAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;

        public BookdetailsRubricAdapter(Context context, List<BookDeailVideoItems> details) {
            this.mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {

            // A null details list gives a count of zero, so the list stays empty instead of
            // failing.
            return details == null ? 0 : details.size();
        }

        @Override
        public Object getItem(int position) {

            return details.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The row position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A new row is inflated once and its views are cached in a ViewHolder stored as the
            // tag; recycled rows reuse that holder, so findViewById runs only when a row is
            // created.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_bookdetailsrubric, null);
                viewHolder.rubtic_name = (TextView) convertView.findViewById(R.id.rubtic_name);
                viewHolder.bookdetadils_RL = (RelativeLayout) convertView
                        .findViewById(R.id.bookdetadils_RL);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.rubtic_name.setText(details.get(position).title);
            // Rows alternate backgrounds by index parity: positions 0, 2 and 4 get tan_huise, and
            // 1, 3 and 5 get white. Both branches set a color, so a recycled row never keeps the
            // previous row's shade.
            if (position%2 == 0) {
                viewHolder.bookdetadils_RL.setBackgroundColor(getResources().
                        getColor(R.color.tan_huise));
                
            } else {
                
                viewHolder.bookdetadils_RL.setBackgroundColor(getResources().
                        getColor(R.color.white));
            }
            return convertView;
        }

        private final class ViewHolder {
            // 类目名称
            TextView rubtic_name;
            // 背景
            RelativeLayout bookdetadils_RL;
        }
    }

}
