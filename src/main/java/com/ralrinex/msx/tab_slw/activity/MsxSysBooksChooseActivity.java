/*
 * Shows a list of system books handed over in the launching intent and lets the user pick one for
 * a scanned barcode. launchActivity puts the list under "beanlist" and the barcode under "isbn",
 * and onCreate reads both back under the same keys. The adapter and row holder read the items
 * field directly. Tapping a row copies that book's id, name and cover, together with the barcode,
 * into a ShelfBookBean. The bean is broadcast under a fixed action and the screen closes; the
 * cancel text closes it without sending anything.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_slw.bean.BookItemBean;
import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.util.DisplayImgUtil;

import java.util.ArrayList;

/**
 * 码上学-系统书籍选择记录页面
 */
public class MsxSysBooksChooseActivity extends BaseActivity {

    private ListView v_book_LV;//列表
    private BaseAdapter adapter;
    private ArrayList<BookItemBean> items;//列表数据
    private TextView v_cencel_TV;//取消
    private String bookIsbn;//条形码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_msx_sys_books_choose);
        // items must be set before initView, because the adapter reads it as soon as the list is
        // attached.
        items = (ArrayList<BookItemBean>) getIntent().getSerializableExtra("beanlist");
        bookIsbn = getIntent().getStringExtra("isbn");
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        v_book_LV = (ListView) findViewById(R.id.v_book_LV);
        adapter = new AdapterForBook();
        v_book_LV.setAdapter(adapter);
        v_cencel_TV = (TextView) findViewById(R.id.v_cencel_TV);
        v_cencel_TV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        v_book_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes items directly, since the adapter shows them in the
                // same order.
                BookItemBean bookItemMe = items.get(position);
                ShelfBookBean shelfBook = new ShelfBookBean();
                shelfBook.bookId = bookItemMe.id;//书籍id
                shelfBook.bookName = bookItemMe.name;//书籍名称
                // The literal "2" is the book type sent for every choice made on this screen.
                shelfBook.bookType = "2";//书籍类型-系统书籍
                shelfBook.coverImg = bookItemMe.pic;
                shelfBook.isbn = bookIsbn;
                //发送广播更新书籍
                sendBroadcastToUpdateBook(shelfBook);
                finish();
            }
        });
    }

    /**
     * 发送广播进行修改
     *
     * @param shelfBook
     */
    private void sendBroadcastToUpdateBook(ShelfBookBean shelfBook) {
        Intent intent = new Intent();
        intent.putExtra("shelfBook", shelfBook);
        // Receivers must register for exactly this action string to receive the chosen book.
        intent.setAction("MSX_ACTION_UPDATE_BOOK_MSG");
        sendBroadcast(intent);
    }

    /**
     * 启动
     */
    public static void launchActivity(Activity activity, ArrayList<BookItemBean> items, String bookIsbn) {
        Intent intent = new Intent(activity, MsxSysBooksChooseActivity.class);
        intent.putExtra("beanlist", items);
        intent.putExtra("isbn", bookIsbn);
        activity.startActivity(intent);
    }


    private class AdapterForBook extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count comes straight from the list passed in the intent.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the row id, since the items carry no separate key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row and its holder only when there is no view to recycle; a recycled view
            // brings its holder back through its tag.
            HoderView tv = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(MsxSysBooksChooseActivity.this).inflate(R.layout.activity_msx_sys_books_choose_item, null);
                tv = new HoderView(convertView);
                convertView.setTag(tv);
            } else {
                tv = (HoderView) convertView.getTag();
            }
            // Every row is rebound on each call, because a recycled view still shows the previous
            // item's values.
            tv.setValue(items.get(position));
            return convertView;
        }

    }

    private class HoderView {

        public HoderView(View v) {
            pic_IV = (ImageView) v.findViewById(R.id.pic_IV);
            name_TV = (TextView) v.findViewById(R.id.name_TV);
            gouser_TV = (TextView) v.findViewById(R.id.gouser_TV);
            publish_TV = (TextView) v.findViewById(R.id.publish_TV);
        }

        private ImageView pic_IV;
        private TextView name_TV;
        private TextView gouser_TV;
        private TextView publish_TV;

        private void setValue(BookItemBean itme) {
            // A null item is skipped, so its row keeps whatever values the recycled view last
            // showed.
            if (itme != null) {
                DisplayImgUtil.displayImg(MsxSysBooksChooseActivity.this, pic_IV, itme.pic);
                name_TV.setText(itme.name);
                // Joins grade and subject with a bar, so grade "3" and subject "Math" show as "3 |
                // Math".
                gouser_TV.setText(itme.grade + " | " + itme.subject);
                // Shows a fixed label followed by videoCount, for example the label then "12".
                publish_TV.setText("码上学题目 " + itme.videoCount);
            }
        }

    }
}
