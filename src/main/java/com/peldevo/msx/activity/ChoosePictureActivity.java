/*
 * Lets the user pick images from the device's external image store and returns the chosen ones to
 * the caller. onCreate starts a background thread that queries the media store for each image's
 * file path and display name. The thread reverses the rows and posts the list to the main thread
 * to fill the grid adapter. Each tap toggles a picture in the adapter's selection map, within the
 * limit set by the maxchoosecount extra that launchForResult passes. The title bar's confirm
 * button returns the selection under EXTRA_RETURN_PICS with RESULT_OK.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.NameObject;
import com.peldevo.msx.view.SetBaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 选择图片
 */
public class ChoosePictureActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Result extra key under which the chosen pictures come back as an ArrayList of NameObject.
     */
    public static final String EXTRA_RETURN_PICS = "pics";

    protected GridView mGridView;
    protected ChoosePictureAdapter mAdapter;

    /**
     * Upper bound on selected pictures; -1, which is also the default when the extra is absent,
     * means no limit.
     */
    protected int mMaxChooseCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosepicture);
        initFLTitleView(R.drawable.reg_fanhui, true, R.string.ok, R.string.picture,
                this.getResources().getString(R.string.picture), 0, this);
        mMaxChooseCount = getIntent().getIntExtra("maxchoosecount", -1);
        mGridView = (GridView) findViewById(R.id.gv);
        mAdapter = new ChoosePictureAdapter();
        mGridView.setOnItemClickListener(this);
        mGridView.setAdapter(mAdapter);

        new Thread() {

            @Override
            public void run() {
                List<NameObject> datas = null;
                Cursor c = managedQuery(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                                MediaStore.Images.ImageColumns.DATA,
                                MediaStore.Images.ImageColumns.DISPLAY_NAME }, null, null,
                        null);
                // A null cursor or a cursor with no rows leaves datas null, so the adapter is not
                // touched and the grid stays empty.
                if (c != null && c.moveToFirst()) {
                    datas = new ArrayList<NameObject>();
                    int indexColumn = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    int indexColumnDisplayName = c
                            .getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                    do {
                        // The file path from the DATA column becomes the object's id, and getView
                        // later passes that id as the image source.
                        NameObject no = new NameObject(c.getString(indexColumn));
                        no.setName(c.getString(indexColumnDisplayName));
                        datas.add(no);
                    } while (c.moveToNext());
                }
                if (datas != null) {
                    // The query sets no sort order, so reversing puts the last returned row first.
                    Collections.reverse(datas);
                }
                final List<NameObject> result = datas;
                // Adapter changes belong on the main thread, so the finished list is posted there
                // instead of being applied from the worker thread.
                MsxApplication.getMainThreadHandlerEx().post(new Runnable() {

                    @Override
                    public void run() {
                        if (result != null) {
                            mAdapter.replaceAll(result);
                        }
                    }
                });
            }

        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @Description:启动选择图片,并回带传值
     * @param activity
     * @param maxChooseCount 最多可选数量，-1为不限
     * @param requestCode
     */
    public static void launchForResult(Activity activity, int maxChooseCount, int requestCode) {
        Intent i = new Intent(activity, ChoosePictureActivity.class);
        i.putExtra("maxchoosecount", maxChooseCount);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if (object != null && object instanceof NameObject) {
            NameObject no = (NameObject) object;
            // Tapping a selected picture always deselects it, even at the limit. With a limit of 3
            // and three pictures chosen, tapping a fourth only shows the max-count toast, while
            // tapping one of the three removes it and frees a slot.
            if (mAdapter.isChoosed(no)) {
                mAdapter.removeChoose(no);
            } else if (mMaxChooseCount != -1 && mAdapter.getChooseCount() >= mMaxChooseCount) {
                toastManager.show(getString(R.string.toast_choose_pic_max_count, mMaxChooseCount));
            } else {
                mAdapter.addChoose(no);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // With nothing chosen, the confirm tap does nothing and the page stays open.
                if (mAdapter.getChooseCount() > 0) {
                    Intent data = new Intent();
                    // The key set is copied into a new ArrayList whose order follows HashMap
                    // iteration, not the order of the taps.
                    data.putExtra(EXTRA_RETURN_PICS, new ArrayList<NameObject>(mAdapter
                            .getChoosePictures()));
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * @Description:选择图片的adapter
     */
    private static class ChoosePictureAdapter extends SetBaseAdapter<NameObject> {

        /**
         * Selection set keyed by the picture itself, so membership follows NameObject's equals and
         * hashCode.
         */
        public HashMap<NameObject, NameObject> mMapChoosePic = new HashMap<NameObject, NameObject>();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.adapter_choosepicture, null);
            }
            ImageView ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
            View viewChoose = convertView.findViewById(R.id.ivChoose);

            NameObject no = getItem(position);
            String uri = no.getId();
            // Each cell loads its image at a third of the screen width in both dimensions, for
            // example 360 by 360 on a screen 1080 pixels wide.
            int width = MsxApplication.getScreenWidth() / 3;
            MsxApplication.setBitmapEx(ivPic, uri, width, width, 0);

            // The check mark is shown or hidden on every bind, so a recycled cell never carries
            // the previous picture's mark.
            if (mMapChoosePic.containsKey(no)) {
                viewChoose.setVisibility(View.VISIBLE);
            } else {
                viewChoose.setVisibility(View.GONE);
            }
            return convertView;
        }

        public int getChooseCount() {
            return mMapChoosePic.size();
        };

        public boolean isChoosed(NameObject no) {
            return mMapChoosePic.containsKey(no);
        }

        public Collection<NameObject> getChoosePictures() {
            return mMapChoosePic.keySet();
        }

        /**
         * Flips the picture's membership in the map and redraws the grid.
         */
        public void changeChoose(NameObject no) {
            if (mMapChoosePic.containsKey(no)) {
                mMapChoosePic.remove(no);
            } else {
                mMapChoosePic.put(no, no);
            }
            notifyDataSetChanged();
        }

        /**
         * Every add or remove refreshes the grid so the check marks match the map.
         */
        public void addChoose(NameObject no) {
            mMapChoosePic.put(no, no);
            notifyDataSetChanged();
        }

        public void removeChoose(NameObject no) {
            mMapChoosePic.remove(no);
            notifyDataSetChanged();
        }

    }

}
