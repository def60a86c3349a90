/*
 * Provides a screen for composing and publishing a homework post made of a text body, a grade, a
 * subject and one to nine photos. Photos arrive from the camera, from an album picker, from a list
 * passed in before launch, or from a broadcast; each source fills the nine PhotoButton slots in
 * order and records a path in pathArrayList. Grade and subject lists are loaded through
 * HTTP_HOMEWORK_ASSORTMENT and shown in two grids. Submitting uploads the photos one at a time
 * through HTTP_UPLOADFILE, chaining each upload from the previous success. When every upload has
 * returned, it sends HTTP_SENDHOMEWORK with the collected picture URLs.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.adapter.MenuItemAdapter;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.HomeWorkOrCircleAssortmentBean;
import com.peldevo.msx.bean.IdNameBean;
import com.peldevo.msx.bean.NameObject;
import com.peldevo.msx.bean.UploadFileBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.DialogUtil;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.FileHelper;
import com.peldevo.msx.util.SystemUtils;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.PhotoButton;
import com.peldevo.msx.view.SetBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****************************************
 * 功能说明: 我的作业 编辑作业
 * 
 *****************************************/
@SuppressLint({ "WrongViewCast", "HandlerLeak" })
public class EircleEditMoodActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// Toggles the grade/subject panel and afterwards shows the chosen pair as its text.
	private TextView tv_select;
	private RelativeLayout title_classification;
	private GridView grade_GV, subjects_GV;
	private GridViewAdapter gridViewAdapter;
	private SubjectViewAdapter subjectViewAdapter;
	private EditText contentEditText;
	private InputMethodManager mInputMethodManager = null;

	/** 九张图片的控件 */
	private LinearLayout user_image_ll02, user_image_ll03;
	private PhotoButton user_image_view01, user_image_view02, user_image_view03;
	private PhotoButton user_image_view04, user_image_view05, user_image_view06;
	private PhotoButton user_image_view07, user_image_view08, user_image_view09;

	// The nine photo slots in display order; a slot's index here is the position passed to the
	// full-screen viewer and the slot filled for the n-th photo.
	private ArrayList<PhotoButton> arrayListBtn = new ArrayList<PhotoButton>();

	// Number of filled slots, which is also the index of the next empty slot; it is reset only by
	// clearPhoto.
	private int photoNum = 0;
	// Turns false once all nine slots are filled, so tapping an empty slot no longer opens the
	// chooser.
	private boolean canAddPhoto = true;
	// Paths uploaded on submit, in order; its size also limits how many more photos the album
	// picker may return.
	private ArrayList<String> pathArrayList = new ArrayList<String>();
	// Path of the photo last opened in the full-screen viewer.
	private String deletePath;
	
	// 启动时传入的图片路径
	private static List<String> pic; 
	// The handler's only message code; the broadcast receiver posts it when new album selections
	// should be shown.
	public static final int MSG_IMAGEMOOD = 1;
	
	/**服务器返回的图片地址 */
	private ArrayList<String> urls = new ArrayList<String>();

	/**服务器返回的图片小图 */
	private ArrayList<String> smallPics = new ArrayList<String>();
	// Index of the next path to upload and count of uploads already started; set to 1 when the
	// first upload is started on submit.
	private int sendNum = 0; // 已提交上传的图片数量
	// True while the grade/subject panel is open, so the next tap on tv_select closes it.
	private boolean title_on_off = false;

	private ArrayList<IdNameBean> gradeItems, subjectItems;
	private String gradeID = "", gradeName = "", subjectID = "",
			subjectName = "";
	// Cleared on any grid selection; no other shown code reads it.
	private boolean gradebeansubjec = true;

	//是否可点击
	private boolean clickable = true;
	
	// 自定义广播
	public static final String ACTION_IMAGEMOODEDIT = "ACTION_IMAGEMOODEDIT";
	private MoodBroadcastReceiver myReceiver;
	
	// Scratch folder under the external cache where chosen photos are copied; its contents are
	// deleted each time the screen is created.
	private File file =new File(SystemUtils.getExternalCachePath(MsxApplication.getApplication())+File.separator+"choosepic");
	
	
	// Unregisters the receiver registered in onCreate so the activity is not held by it after
	// destruction.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myReceiver!=null) {
			unregisterReceiver(myReceiver);
		}
		
	}

	// Prepares the screen in a fixed order: scratch folder emptied, views bound, receiver
	// registered, grade/subject lists requested, then any images passed by launchActivity placed
	// in the slots.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eircleeditmood);
		initFLTitleView(R.drawable.reg_fanhui, true, R.string.response_submit,
				R.string.my_assignment, getResources().getString(
						R.string.my_assignment), 0, this);
		
		/** 清除choosepic目录下上次的缓存图片 */
		if (file.exists()) {
			// Only the folder's direct files are removed; listFiles returns every entry, and no
			// subfolders are created by this class.
			File[] listFiles = file.listFiles();
			for (File file2 : listFiles) {
				file2.delete();
			}
		}
		// Recreates the folder on first run so the later copies into it have a target.
		file.mkdirs();
		
		init();
		
		// Registered once per instance and paired with the unregister in onDestroy.
		if (myReceiver == null) {
			myReceiver = new MoodBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_IMAGEMOODEDIT);
			registerReceiver(myReceiver, intentFilter);
		}
		
		pushEvent(HttpEventCode.HTTP_HOMEWORK_ASSORTMENT);
		// Images handed over through launchActivity; with a non-null path argument setPic stores
		// the scratch copies rather than the originals in pathArrayList.
		if (pic != null) {
			setPic((ArrayList<String>) pic, true, "");
		}
		
	}

	// Handles the results of the three HTTP events this screen issues: the grade/subject lists,
	// each single photo upload, and the final publish.
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == HttpEventCode.HTTP_HOMEWORK_ASSORTMENT) {
			if (event.isSuccess()) {
				HomeWorkOrCircleAssortmentBean circleAssortment = (HomeWorkOrCircleAssortmentBean) event
						.getReturnParamAtIndex(0);
				if (circleAssortment != null) {
					// Wider lists get more columns: for example 10 grades give 4 columns, 6 grades
					// give 2.
					if (circleAssortment.grade_list.size() > 8) {
						grade_GV.setNumColumns(4);
					} else {
						grade_GV.setNumColumns(2);
					}
					// The lists are also cached in gradeItems and subjectItems so reopening the
					// panel does not need a new request.
					gridViewAdapter.replaceAll(circleAssortment.grade_list);
					subjectViewAdapter.replaceAll(circleAssortment.course_list);
					gradeItems = circleAssortment.grade_list;
					subjectItems = circleAssortment.course_list;
				}
			} else {
				// On failure the server message is shown if present, otherwise the error id.
				ErrorBean errorBean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (!UtilMethod.isNull(errorBean.errorMsg)) {
					ToastManager.getInstance(getApplicationContext())
							.show(errorBean.errorMsg);
				} else {
					ToastManager.getInstance(getApplicationContext())
							.show(errorBean.errorId);
				}
			}
		}else if(event.getEventCode() == HttpEventCode.HTTP_UPLOADFILE){
			if(event.isSuccess()){
				// Each successful upload returns one full-size and one small picture URL, appended
				// in step so index i of both lists belongs to the same photo.
				UploadFileBean lUploadFileBean = (UploadFileBean)event.getReturnParamAtIndex(0);
				String url = lUploadFileBean.pic.getPic();
				String small = lUploadFileBean.pic.getSmallPic();
				urls.add(url);
				smallPics.add(small);
					// Chains the next upload: with 3 paths, submit uploads path 0 (sendNum 1), the
					// first success uploads path 1 (sendNum 2), the second uploads path 2 (sendNum
					// 3), and the third finds 3 > 3 false and starts none.
					if(pathArrayList.size()>sendNum){
						// 直接提交执行上传图片的操作
						pushEvent(HttpEventCode.HTTP_UPLOADFILE, pathArrayList.get(sendNum), "0",
							"1", "2");
						sendNum++;
					}
				//上传完成
				if(urls.size()==pathArrayList.size()&&smallPics.size()==pathArrayList.size()){
					// Once both URL lists match the number of paths, every photo is up; each pair
					// becomes one {"pic","smallPic"} object in upload order.
					JSONArray array = new JSONArray();
					JSONObject object;
					for(int i = 0;i<urls.size();i++){
						object = new JSONObject();
						try {
							object.put("pic",urls.get(i));
							object.put("smallPic",smallPics.get(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						array.put(object);
					}
					// The text is optional; an empty body is sent as an empty string together with
					// location, grade id, subject id and the JSON array text.
					String content = contentEditText.getText().toString().trim();
					
					if(TextUtils.isEmpty(content))
						content = "";
					pushEvent(HttpEventCode.HTTP_SENDHOMEWORK,MsxApplication.longitude,MsxApplication.latitude, gradeID, subjectID, content, array.toString());
				}
			}else {
				// A failed upload re-enables the submit and back actions; uploads already done are
				// discarded because submit clears urls and smallPics before starting again.
				clickable = true;
				ErrorBean errorBean = (ErrorBean) event
						.getReturnParamAtIndex(0);
				if (!UtilMethod.isNull(errorBean.errorMsg)) {
					ToastManager.getInstance(getApplicationContext()).show(
							errorBean.errorMsg);
				} else {
					ToastManager.getInstance(getApplicationContext()).show(
							errorBean.errorId);
				}
			}
		
		}else if(event.getEventCode() == HttpEventCode.HTTP_SENDHOMEWORK){
			if(event.isSuccess()){
				// Flags on the homework list screen are set so it can refresh and open this editor
				// again, then this screen closes.
				EircleHomeWorkActivity.isPostFind = true;
				EircleHomeWorkActivity.canLaunchEditMood = true;
				MobclickAgent.onEvent(this, "PublishHomwork");
				ToastManager.getInstance(this).show("发布作业成功");
				finish();
			}else {
				// A failed publish re-enables submit so the user can retry.
				clickable = true;
				ErrorBean errorBean = (ErrorBean) event
						.getReturnParamAtIndex(0);
				if (!UtilMethod.isNull(errorBean.errorMsg)) {
					ToastManager.getInstance(getApplicationContext()).show(
							errorBean.errorMsg);
				} else {
					ToastManager.getInstance(getApplicationContext()).show(
							errorBean.errorId);
				}
				
			}
		}
		}

	
	// Requests a square crop whenever the base class crops a chosen picture.
	@Override
	protected void onSetCropExtra(Intent intent) {
		super.onSetCropExtra(intent);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
	}
	
	// Binds the views and wires every photo slot to this activity as click listener and
	// context-menu owner; arrayListBtn order fixes the slot order used everywhere else.
	private void init() {
		tv_select = (TextView) findViewById(R.id.tv_select);
		title_classification = (RelativeLayout) findViewById(R.id.title_classification);
		grade_GV = (GridView) findViewById(R.id.grade_GV);
		subjects_GV = (GridView) findViewById(R.id.subjects_GV);

		
		tv_select.setOnClickListener(this);
		title_classification.setOnClickListener(this);
		grade_GV.setOnItemClickListener(this);
		subjects_GV.setOnItemClickListener(this);

		gridViewAdapter = new GridViewAdapter();
		grade_GV.setAdapter(gridViewAdapter);
		subjectViewAdapter = new SubjectViewAdapter();
		subjects_GV.setAdapter(subjectViewAdapter);

		contentEditText = (EditText) findViewById(R.id.content);
		contentEditText.setOnClickListener(this);
		// Cleared so the keyboard does not open on entry.
		contentEditText.clearFocus();

		// 九张图片的控件初始化
		user_image_ll02 = (LinearLayout) findViewById(R.id.user_image_ll02);
		user_image_ll03 = (LinearLayout) findViewById(R.id.user_image_ll03);

		user_image_view01 = (PhotoButton) findViewById(R.id.user_image_view01);
		user_image_view02 = (PhotoButton) findViewById(R.id.user_image_view02);
		user_image_view03 = (PhotoButton) findViewById(R.id.user_image_view03);
		user_image_view04 = (PhotoButton) findViewById(R.id.user_image_view04);
		user_image_view05 = (PhotoButton) findViewById(R.id.user_image_view05);
		user_image_view06 = (PhotoButton) findViewById(R.id.user_image_view06);
		user_image_view07 = (PhotoButton) findViewById(R.id.user_image_view07);
		user_image_view08 = (PhotoButton) findViewById(R.id.user_image_view08);
		user_image_view09 = (PhotoButton) findViewById(R.id.user_image_view09);
		user_image_view01.setOnClickListener(this);
		user_image_view02.setOnClickListener(this);
		user_image_view03.setOnClickListener(this);
		user_image_view04.setOnClickListener(this);
		user_image_view05.setOnClickListener(this);
		user_image_view06.setOnClickListener(this);
		user_image_view07.setOnClickListener(this);
		user_image_view08.setOnClickListener(this);
		user_image_view09.setOnClickListener(this);

		// 放入集合
		arrayListBtn.add(user_image_view01);
		arrayListBtn.add(user_image_view02);
		arrayListBtn.add(user_image_view03);
		arrayListBtn.add(user_image_view04);
		arrayListBtn.add(user_image_view05);
		arrayListBtn.add(user_image_view06);
		arrayListBtn.add(user_image_view07);
		arrayListBtn.add(user_image_view08);
		arrayListBtn.add(user_image_view09);

		// 注册上下文菜单
		registerForContextMenu(user_image_view01);
		// Every slot is registered for a context menu; any menu handling lives outside this class.
		registerForContextMenu(user_image_view02);
		registerForContextMenu(user_image_view03);
		registerForContextMenu(user_image_view04);
		registerForContextMenu(user_image_view05);
		registerForContextMenu(user_image_view06);
		registerForContextMenu(user_image_view07);
		registerForContextMenu(user_image_view08);
		registerForContextMenu(user_image_view09);

		
		
		// Kept for hiding the keyboard when a photo slot is tapped.
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

	}

	// Dispatches taps: photo slots add or view a photo, the title bar's left icon goes back, its
	// right text submits, and tv_select toggles the grade/subject panel.
	@Override
	public void onClick(View v) {
		if (v instanceof PhotoButton) {

			/** 点击上传图片的时候先隐藏键盘 */
			if (mInputMethodManager.isActive()) {
				mInputMethodManager.hideSoftInputFromWindow(
						contentEditText.getWindowToken(), 0);
			}

			// An empty slot opens the camera/album chooser while fewer than nine photos are held;
			// a filled slot opens the viewer at that slot's index with request code 20.
			PhotoButton btn = (PhotoButton) v;
			if (!btn.isHasPhoto()) {
				if (canAddPhoto) {
					choosePhoto(false, getString(R.string.add_photo));// 否则就是添加图片
				}

			} else {
				deletePath = btn.getPath();
				FullViewPictureActivity.launchForResult(this, pathArrayList, arrayListBtn.indexOf(btn),
						20);
			}

		} else if (v.getId() == R.id.left_iv) {
			// The title bar's back icon goes through the same confirmation path as the device back
			// key.
			Isback();
		} else if (v.getId() == R.id.right_tv) {
			// clickable is false while uploads or the publish request are running, which ignores
			// repeated submits.
			if (clickable) {
				// Ischoose already guarantees at least one path, so the size check here always
				// passes after it.
				if (Ischoose()) {
					// 判断是否有图片，控制一次上传一张图片
					if (pathArrayList.size()>0) {
					clickable = false;
					// Restarts the upload chain from the first path with empty URL lists.
					sendNum = 0;
					urls.clear();
					smallPics.clear();
					// 上传图片
					pushEvent(HttpEventCode.HTTP_UPLOADFILE,
							pathArrayList.get(0), "0",
							"1", "2");
					sendNum++;
					}
				}
			}
		} else if (v == tv_select) {
			// Opening the panel fills the grids from the cached lists or requests them again if
			// not yet loaded.
			if (title_on_off == false) {
				title_classification.setVisibility(View.VISIBLE);
				title_on_off = true;
				pushEvent(gradeItems, subjectItems);
				utilMethod(true);
			} else {
				title_classification.setVisibility(View.GONE);
				title_on_off = false;
				utilMethod(false);
			}
		}
	}

	// Stores the panel state and updates tv_select: with both names "Grade|Subject", with only one
	// that name alone, and with neither the text is left unchanged.
	private void utilMethod(boolean title_on_off) {
		if (UtilMethod.isNull(subjectName) || UtilMethod.isNull(gradeName)) {
			if (!UtilMethod.isNull(subjectName) || !UtilMethod.isNull(gradeName)) {
				this.title_on_off = title_on_off;
				tv_select.setText(gradeName + "" + subjectName);
			} else {
				this.title_on_off = title_on_off;
			}
		} else {
			this.title_on_off = title_on_off;
			tv_select.setText(gradeName+"|"+subjectName);
		}

	}
	// Reuses the cached grade and subject lists if both exist; otherwise requests them from the
	// server, whose result fills the grids in onEventRunEnd.
	private void pushEvent(ArrayList<IdNameBean> gradeItems,
			ArrayList<IdNameBean> subjectItems) {
		if (gradeItems != null && subjectItems != null) {
			gridViewAdapter.replaceAll(gradeItems);
			subjectViewAdapter.replaceAll(subjectItems);
		} else {
			pushEvent(HttpEventCode.HTTP_HOMEWORK_ASSORTMENT);
		}

	}
	
	// Removes the first path equal to the one reported by the viewer, then redraws all slots from
	// the remaining list; the loop stops at the first match, so removing from the list being
	// iterated ends the iteration at once.
	private void deletePhoto(String path) {
		clearPhoto(); // 先清空数据
		for (String path1 : pathArrayList) {
			if (path1.equals(path)) {
				pathArrayList.remove(path1);
				break;
			}
		}
		// With deletePhoto true and a null path, setBitmap only redraws the slots and leaves
		// pathArrayList's contents as they are.
		setPic(pathArrayList, true, null);
	}

	// Resets every slot to an invisible empty placeholder and shows only the first one, so the
	// following setBitmap refills from slot 0.
	private void clearPhoto() {
		photoNum = 0;
		canAddPhoto = true;
		for (PhotoButton btn : arrayListBtn) {
			btn.setVisibility(View.INVISIBLE);
			btn.setImageResource(R.drawable.group_add_photo);
			btn.setHasPhoto(false);
		}
		user_image_ll02.setVisibility(View.GONE);
		user_image_ll03.setVisibility(View.GONE);
		user_image_view01.setVisibility(View.VISIBLE);
		user_image_view01.setImageResource(R.drawable.group_add_photo);
	}


	// Places a camera photo in the next empty slot, shows the slot after it as the add
	// placeholder, and stores a copy in the scratch folder as the upload path.
	@Override
	protected void onPictureChoosed(String path, String uri) {
		super.onPictureChoosed(path, uri);
		PhotoButton btn = arrayListBtn.get(photoNum);
		btn.setHasPhoto(true);
		// At the ninth photo there is no following slot to reveal.
		if (photoNum + 1 < 9) {
			arrayListBtn.get(photoNum + 1).setVisibility(View.VISIBLE);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes half the width and height, a quarter of the pixels, for the
		// preview.
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		btn.setImageBitmap(bitmap);
		
		// The copy is named by the current time in milliseconds and is the path recorded both on
		// the button and in pathArrayList.
		File chooseFile = new File(file.getAbsolutePath()+File.separator+System.currentTimeMillis()+".jpg");
		FileHelper.copyFile(chooseFile.getAbsolutePath(), path);
		
		btn.setPath(chooseFile.getAbsolutePath());

		pathArrayList.add(chooseFile.getAbsolutePath());
		photoNum++;
		// The second row of slots is shown once more than three photos are held and the third once
		// more than seven.
		if (photoNum > 3) {
			user_image_ll02.setVisibility(View.VISIBLE);
		}
		if (photoNum > 7) {
			user_image_ll03.setVisibility(View.VISIBLE);
		}

		if (photoNum == 9) {
			canAddPhoto = false;
		}

	}

	
	// Offers two choices: item 0 takes a photo with the camera, item 1 opens the album picker for
	// request code 10.
	@Override
	protected void choosePhoto(boolean crop, String title) {
		mIsChoosePhotoCrop = crop;
		Context context = getDialogContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		MenuItemAdapter adapter = new MenuItemAdapter(context);
		MenuItemAdapter.MenuItem item = new MenuItemAdapter.MenuItem(1, R.string.photograph);
		adapter.addItem(item);

		MenuItemAdapter.MenuItem item2 = new MenuItemAdapter.MenuItem(2, R.string.choose_from_albums);
		adapter.addItem(item2);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					launchCamera(false, true);
				} else if (which == 1) {
					// The picker may return at most the slots still free; with 4 photos held it is
					// limited to 5.
					PhotoPicActivity.launch(EircleEditMoodActivity.this,
							String.valueOf("2"), 9 - pathArrayList.size(), 10);
				}

			}
		});
		if (title != null) {
			builder.setTitle(title);
		}
		builder.create().show();
	}

	// Request code 10 delivers album picks and 20 the viewer's result.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10) {
				// Each returned NameObject's id is used as the file path.
				ArrayList<NameObject> paths = (ArrayList<NameObject>) data
						.getSerializableExtra("pics");
				ArrayList<String> listpaths = new ArrayList<String>();
				for (NameObject name : paths) {
					listpaths.add(name.getId());
				}
				setPic(listpaths, false, null);
			} else if (requestCode == 20) {
				// The viewer reports whether the user deleted the photo and which path was shown.
				boolean isDelete = data.getBooleanExtra("delete", false);
				String path = data.getStringExtra("path");
				if (isDelete) {
					deletePhoto(path);
				}
			}
		} 
	}

	// Records the tapped grade or subject and repaints its grid to move the highlight.
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Object item = adapterView.getItemAtPosition(position);
		if (item != null) {
			// Only a subject tap completes the selection, updates tv_select and closes the panel;
			// a grade tap keeps it open.
			switch (adapterView.getId()) {
			case R.id.grade_GV:
				gradebeansubjec = false;
				IdNameBean grade = (IdNameBean) item;
				gradeID = grade.id;
				gradeName = grade.name;
				gridViewAdapter.notifyDataSetChanged();
				break;
			case R.id.subjects_GV:
				gradebeansubjec = false;
				IdNameBean subject = (IdNameBean) item;
				subjectID = subject.id;
				subjectName = subject.name;
				subjectViewAdapter.notifyDataSetChanged();

				// A subject chosen before any grade is discarded and the user is told to pick a
				// grade first.
				if (!UtilMethod.isNull(gradeID)) {
					if (UtilMethod.isNull(subjectName)
							|| UtilMethod.isNull(gradeName)) {
						title_on_off = false;
						tv_select.setText(gradeName + "" + subjectName);
					} else {
						title_on_off = false;
						tv_select.setText(gradeName+"|"+subjectName);
					}
				} else {
					subjectID = "";
					subjectName = "";
					title_on_off = false;
					Toast.makeText(this,
							getResources().getString(R.string.e_grder_subjects),
							Toast.LENGTH_SHORT).show();
				}
				title_classification.setVisibility(View.GONE);
				break;
			}
		}
	}

	// Grade grid adapter; rows are recycled through a ViewHoder stored as the row's tag.
	private class GridViewAdapter extends SetBaseAdapter<IdNameBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHoder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(EircleEditMoodActivity.this)
						.inflate(R.layout.adapter_ebookgridview, null);
				holder = new ViewHoder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoder) convertView.getTag();
			}
			IdNameBean grade = getItem(position);
			holder.setGradeValue(grade);
			return convertView;
		}
	}

	// Subject grid adapter, built like the grade adapter but highlighting against the selected
	// subject id.
	private class SubjectViewAdapter extends SetBaseAdapter<IdNameBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHoder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(EircleEditMoodActivity.this)
						.inflate(R.layout.adapter_ebookgridview, null);
				holder = new ViewHoder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoder) convertView.getTag();
			}
			IdNameBean subject = getItem(position);
			holder.setSubjectValue(subject);
			return convertView;
		}
	}

	// Holds the single label of a grid row and colours it by selection.
	private class ViewHoder {
		private TextView rubtic_name;

		public ViewHoder(View view) {
			rubtic_name = (TextView) view.findViewById(R.id.rubtic_name);
		}

		/**
		 * The row whose id equals the selected grade id is drawn green, the rest black.
		 */
		public void setGradeValue(IdNameBean bean) {
			rubtic_name.setTag(bean);
			rubtic_name.setText(bean.name);
			if (gradeID != null) {
				rubtic_name.setTextColor(gradeID.equals(bean.id) ? Color
						.rgb(0, 164, 92) : Color.BLACK);
			}
		}

		public void setSubjectValue(IdNameBean bean) {
			rubtic_name.setTag(bean);
			rubtic_name.setText(bean.name);
			if (subjectID != null) {
				rubtic_name.setTextColor(subjectID.equals(bean.id) ? Color.rgb(0,
						164, 92) : Color.BLACK);
			}
		}

	}

	// The grade/subject panel always starts hidden when the screen returns to the foreground.
	@Override
	protected void onResume() {
		super.onResume();
		title_classification.setVisibility(View.GONE);
	}

	/**
	 * 检查是否已选择年级、科目和作业图片
	 */
	public boolean Ischoose() {
		// Submission needs both a grade and a subject name and at least one photo; the first
		// missing item is reported in a toast.
		boolean flag = false;
		if (UtilMethod.isNull(gradeName) || UtilMethod.isNull(subjectName)) {
			Toast.makeText(this, "请选择科目和年级", Toast.LENGTH_SHORT).show();
		} else if (pathArrayList.size() == 0) {
			Toast.makeText(this, "请选择作业图片", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	// Confirms leaving when text or photos would be lost: the first button only closes the dialog,
	// the second closes it and leaves the screen.
	private void showDeleteDialog() {
		DialogUtil.showTipExitDialog(EircleEditMoodActivity.this, getResources().getString(R.string.cancel_newaction),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//取消发帖
						DialogUtil.dismissDialogWithoutLimit();
					}
				},
				getResources().getString(R.string.cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//确定取消
						DialogUtil.dismissDialog();
						superBack();
					}
				}, getResources().getString(R.string.sure));
	}
	
	// Marks the homework list as able to open this editor again and then performs the normal back
	// action.
	private void superBack() {
		EircleHomeWorkActivity.canLaunchEditMood = true;
		super.onBackPressed();
	}
	// Back is routed through Isback so unsaved content prompts for confirmation.
	@Override
	public void onBackPressed() {
		EircleHomeWorkActivity.canLaunchEditMood = true;
		Isback();
	}
	
	// Does nothing while a submit is running; with no text and no photos it leaves at once,
	// otherwise it asks first.
	public void Isback() {
		if (clickable) {
			String content =  contentEditText.getText().toString().trim();
			if (TextUtils.isEmpty(content) && pathArrayList.size() < 1) {
				superBack();
			} else {
				showDeleteDialog();
			}
		}
	}
	
	
	// Passes the images through a static field instead of the Intent; onCreate reads that field.
	public static void launchActivity(Activity activity, List<String> mImageList) {
		pic = mImageList;
		Intent intent = new Intent(activity,EircleEditMoodActivity.class);
		activity.startActivity(intent);
		
	}
	
	// Turns the ACTION_IMAGEMOODEDIT broadcast into a handler message so the slots are filled in
	// handleMessage.
	private class MoodBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_IMAGEMOODEDIT)) {
				Log.i("info", "           接受广播                   ");
				EircleEditMoodActivity.this.handler.sendEmptyMessage(MSG_IMAGEMOOD);
			}
		}
	}
	// Collects the values of PhotoGridActivity's adapter map in iteration order and adds them
	// after the photos already shown.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_IMAGEMOOD:
				ArrayList<String> list = new ArrayList<String>();
				Collection<String> values = PhotoGridActivity.getAdapter().map.values();
				Iterator<String> iterator = values.iterator();
				int i = 0;
				while (iterator.hasNext()) {
					String next = iterator.next();
					list.add(i, next);
					i++;
				}
				// With deletePhoto false and a null path, the original paths are appended to
				// pathArrayList.
				setPicEdit(list,false,null);
				break;
			}
		}
	};
	private void setPicEdit(ArrayList<String> paths, boolean deletePhoto,
			String path) {
		setBitmap(paths, deletePhoto, path);
	}
	// setPic and setPicEdit both forward their arguments unchanged to setBitmap.
	private void setPic(ArrayList<String> paths, boolean deletePhoto,
			String path) {
		setBitmap(paths, deletePhoto, path);
	}
	// Fills slots starting at photoNum, one per path, then advances photoNum by the number of
	// paths. deletePhoto and path choose what enters pathArrayList: a non-null path inserts each
	// scratch copy at index i, and deletePhoto false appends each original path.
	private void setBitmap(ArrayList<String> paths, boolean deletePhoto,
			String path) {
		for (int i = 0; i < paths.size(); i++) {
			if (paths.size() > 3) {
				user_image_ll02.setVisibility(View.VISIBLE);
			}
			if (paths.size() > 7) {
				user_image_ll03.setVisibility(View.VISIBLE);
			}
			String aPath = paths.get(i);
			// The caller must keep photoNum plus the list size at most nine; arrayListBtn holds
			// only nine slots.
			PhotoButton btn = arrayListBtn.get(photoNum + i);
			btn.setHasPhoto(true);
			btn.setVisibility(View.VISIBLE);
			// Reveals the slot after the last filled one as the add placeholder.
			if (photoNum + i + 1 < 9) {
				arrayListBtn.get(photoNum + i + 1).setVisibility(View.VISIBLE);
			}
			Bitmap bitmap;
			// A thumbnail of at most 300 by 300 is shown; if memory runs out the slot keeps its
			// placeholder image but still counts as filled.
			try {
				bitmap = UtilMethod.getImageThumbnail(aPath, 300, 300);
				btn.setImageBitmap(bitmap);
			} catch (OutOfMemoryError e) {
			}
			
			// Each source file is copied to a new scratch file, and the button keeps the copy's
			// path.
			File chooseFile = new File(file.getAbsolutePath()+File.separator+System.currentTimeMillis()+".jpg");
			FileHelper.copyFile(chooseFile.getAbsolutePath(), aPath);
			btn.setPath(chooseFile.getAbsolutePath());
			// From onCreate the paths are inserted at 0, 1, 2 and so on, ahead of anything already
			// in the list.
			if (path != null) {
				pathArrayList.add(i, chooseFile.getAbsolutePath());
			}
			if (deletePhoto == false) {
				pathArrayList.add(aPath);
			}

		}

		// For example 3 photos held plus 4 new ones gives 7: the second row shows and the third
		// stays hidden.
		photoNum = photoNum + paths.size();

		if (photoNum > 3) {
			user_image_ll02.setVisibility(View.VISIBLE);
		}
		if (photoNum > 7) {
			user_image_ll03.setVisibility(View.VISIBLE);
		}

		// Reaching nine photos stops empty slots from opening the chooser until clearPhoto resets
		// the flag.
		if (photoNum == 9) {
			canAddPhoto = false;
		}
	}
}
