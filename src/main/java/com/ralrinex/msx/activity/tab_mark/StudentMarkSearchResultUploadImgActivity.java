/*
 * Collects up to eight images from the camera or an SD-card picker, shows them in a grid, then
 * uploads them one at a time and passes the returned picture records to the marking screen. The
 * paths live in the adapter's static list, read through getData by both the grid click handler and
 * the submit step. Submit resets the index and uploadImgList, and httpSendImgs sends the image at
 * currentSendImgListID. Each successful response adds its pic, advances the index and sends the
 * next, so uploads are strictly chained. After the last one, the records are turned into JSON with
 * gson and handed, with paperID, to StudentMarkActivity.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.jeason.activity.SDCardImgSelectActivity;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_mark.bean.UploadImgBean;
import com.ralrinex.msx.activity.tab_mark.bean.UploadImgPicBean;
import com.ralrinex.msx.util.DefaultValues;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitMapUtil;
import com.ralrinex.msx.util.bitmap.BitmapSaveUtil;
import com.ralrinex.msx.util.bitmap.BitmaptoCard;
import com.ralrinex.msx.view.dialog.SelectPicPopupWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜题结果页 - 上传图片
 *
 * */
public class StudentMarkSearchResultUploadImgActivity extends BaseActivity implements View.OnClickListener{

	private int currentSendImgListID;
	private ArrayList<String> selectImgPaths;
	private GridView v_img_show_GV;
	private ImageView v_img_select_IV;

	private SelectPicPopupWindow picPopupWindow;
	private Uri takeCameraImgUri;
	private String takeCameraImgPath; 
	private StudentMarkSearchResultUploadImgAdapter adapter;
	private String paperID;//试卷id
	//==========================================================================================  生命周期方法

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paperID = getIntent().getStringExtra("paperID");
		setContentView(R.layout.activity_student_mark_search_result_upload_img);
		initTitle(R.drawable.title_back, R.string.str_updeta_question, R.drawable.title_ok_selector, this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid on each return to this screen, since the static path list can change
		// while another screen is in front.
		adapter.notifyDataSetChanged();
	}

	//==========================================================================================  自定义方法

	//---------------------------------------------------------------------------------------- inti
	private void initView() {

		v_img_show_GV = (GridView) findViewById(R.id.v_img_show_GV);
		v_img_select_IV = (ImageView) findViewById(R.id.v_img_select_IV);
		v_img_select_IV.setOnClickListener(this);

		adapter = new StudentMarkSearchResultUploadImgAdapter(this);
		v_img_show_GV.setAdapter(adapter);
		v_img_show_GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's count is the list size plus one, so position equal to size is the
				// trailing add cell. With three images, position 3 opens the picker popup, and 0
				// to 2 open the preview for that index.
				if(position == StudentMarkSearchResultUploadImgAdapter.getData().size()){
					if(picPopupWindow == null){
						picPopupWindow = new SelectPicPopupWindow(StudentMarkSearchResultUploadImgActivity.this, StudentMarkSearchResultUploadImgActivity.this);
					}
					picPopupWindow.showAtLocation(v_img_select_IV, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					StudentMarkSearchResultUploadImgPhotoActivity.launch(activity,position);
				}
			}
		});
	}

	//---------------------------------------------------------------------------------------- 触发事件处理
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.v_img_select_IV:
			// The popup is created once and reused by both this button and the grid's add cell.
			if(picPopupWindow == null){
				picPopupWindow = new SelectPicPopupWindow(StudentMarkSearchResultUploadImgActivity.this, this);
			}
			picPopupWindow.showAtLocation(v_img_select_IV, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_cancel:
			picPopupWindow.dismiss();
			break;
		case R.id.btn_take_photo://拍照
			// 利用Intent打开照相机程序获得图片
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A timestamp name keeps each capture distinct; the Uri is kept in a field because
			// onActivityResult needs its path to process the photo.
			String searchImgName = String.valueOf(System.currentTimeMillis()) + ".jpg";
			takeCameraImgUri = Uri.fromFile(new File(DefaultValues.MSX_IMG_TMP_PATH, searchImgName));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, takeCameraImgUri);
			try {
				intent.putExtra("return-data", true);
				// Request code 1 is the one onActivityResult treats as a camera return.
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			picPopupWindow.dismiss();
			break;
		case R.id.btn_pick_photo://从SD卡
			// Request code 0 marks a picker return, and the limit is the remaining slots out of
			// eight: with three images chosen, up to five more can be picked.
			SDCardImgSelectActivity.launch(this, 0, 8-StudentMarkSearchResultUploadImgAdapter.getData().size());
			picPopupWindow.dismiss();
			break;
		case R.id.v_title_left_IV:// 后退按钮
			finish();
			break;
		case R.id.v_title_right_IV://完成提交按钮
			//发送图片到服务器
			selectImgPaths = StudentMarkSearchResultUploadImgAdapter.getData();
			currentSendImgListID = 0;
			// Clearing keeps records from an earlier, interrupted submit out of this run.
			uploadImgList.clear();
			httpSendImgs();
			break;
		}
	}

	/**提交*/
	private void httpSendImgs(){

		// With no images nothing is sent and the screen stays open.
		if(selectImgPaths.size()>0){
			String imgPath = selectImgPaths.get(currentSendImgListID);
			String tempImgPath = null;

			try {
				// Sends a resized copy saved as a new jpg; if saving throws, tempImgPath stays
				// null and the original file is sent instead.
				tempImgPath = BitmapSaveUtil.saveBitmap(BitMapUtil.revitionImageSize(imgPath), System.currentTimeMillis()+".jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("type", "0");
			paramMap.put("make_small", "1");
			paramMap.put("small_width", "100");
			paramMap.put("small_height", "100");
			paramMap.put("quality", "60");
			if(!UtilMethod.isNull(tempImgPath)){
				paramMap.put("file", new File(tempImgPath));
			}else{
				paramMap.put("file", new File(imgPath));
			}
			// The response goes to finalHttpResponse, which calls this method again for the next
			// image.
			finalHttpExecuteRequest(addUrlCommonParams("http://upload.example/public/upfile"), paramMap, finalHttpResponse(),true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Any result, even a cancelled one, swaps the large select button for the grid.
			if(v_img_show_GV.getVisibility() == View.GONE){
				v_img_select_IV.setVisibility(View.GONE);
				v_img_show_GV.setVisibility(View.VISIBLE);
			}
			//程序选择,从SD卡中选择图片的返回
			if(requestCode == 0 && resultCode == RESULT_OK){
				// The picker returns its chosen paths in the "photos" string list.
				Bundle bundle = data.getExtras();
				//选择图片截图
				ArrayList<String> selectedImgs = bundle.getStringArrayList("photos");
				adapter.addView(selectedImgs);
			}

			//拍照返回
			if(requestCode == 1 && resultCode == RESULT_OK){
				//获取拍照图片的路径
				takeCameraImgPath = takeCameraImgUri.getPath();
				// The photo is rotated by its stored orientation degree and written back over the
				// same file at quality 100, so the grid and the upload see it upright.
				int degree = BitMapUtil.getBitmapDegree(takeCameraImgPath);
				Bitmap bm = BitMapUtil.readSDCardImg(activity, takeCameraImgPath);
				bm = BitMapUtil.rotateBitmapByDegree(bm, degree);
				BitmaptoCard.saveBmpToSd(takeCameraImgPath, bm, 100);
				//保存
				adapter.addView(takeCameraImgPath);
			}
		} catch (Exception e) {
			// Any failure while adding, such as a missing extra or an unreadable file, ends in
			// this toast instead of a crash.
			e.printStackTrace();
			Toast.makeText(this, "图片添加失败", Toast.LENGTH_SHORT).show();
		}
	}

	//---------------------------------------------------------------------------------------- 对外部开放的静态方法
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity,StudentMarkSearchResultUploadImgActivity.class	);
		activity.startActivity(intent);
	}

	public static void launch(Activity activity,String paperID) {
		Intent intent = new Intent(activity,StudentMarkSearchResultUploadImgActivity.class	);
		intent.putExtra("paperID", paperID);
		activity.startActivity(intent);
	}

	/**
	 * Holds one picture record per successful upload, in upload order.
	 */
	private ArrayList<UploadImgPicBean> uploadImgList = new ArrayList<UploadImgPicBean>();
	//==========================================================================================  Interface回调

	private BaseActivity.FinalHttpSuccess finalHttpResponse() {
		return new FinalHttpSuccess() {
			@Override
			public void parseResponse(String response) {
				// A response that fails the check stops the chain without advancing the index; a
				// new submit restarts from the first image.
				if(responseIsTrue(response)){
					UploadImgBean bean = gson.fromJson(response,UploadImgBean.class);
					uploadImgList.add(bean.pic);
					currentSendImgListID++;
					// With three paths, the third success sets the index to 3, which is not below
					// the size, so the records are sent on.
					if(selectImgPaths.size()>currentSendImgListID){
						httpSendImgs();
					}else{
						currentSendImgListID = 0;
						String json_list = gson.toJson(uploadImgList);
						StudentMarkActivity.launchActivity(StudentMarkSearchResultUploadImgActivity.this, json_list,paperID);
						finish();
					}
				}
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static list so the next instance of this screen starts with no images.
		adapter.clearView();
	}
}
