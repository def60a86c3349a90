/*
 * Shows one picked answer photo and lets the user delete it. The photo is the file path at
 * "position" in the list that StudentMarkSearchResultUploadImgAdapter.getData() returns. The
 * title's right icon removes that path from that same list and closes the screen, so the upload
 * grid has one path fewer when it rebinds. launch() is how the position is passed in.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;

/**
 * 答题图片预览: the picked answer photo at "position" of the upload grid, with a delete button that
 * takes it out of the grid's list.
 */
public class StudentMarkSearchResultUploadImgPhotoActivity extends BaseActivity implements View.OnClickListener {

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_mark_search_result_upload_img_photo);
		initTitle(R.drawable.title_back, R.string.str_updeta_question, R.drawable.d_delete, this);
		// If the extra is missing, position defaults to 0 and the first photo shows.
		position = getIntent().getIntExtra("position", 0);
		ImageView v_photo_IV = (ImageView) findViewById(R.id.v_photo_IV);
		// decodeFile returns null for a file it cannot decode, and a null bitmap shows an empty
		// image.
		v_photo_IV.setImageBitmap(BitmapFactory.decodeFile(StudentMarkSearchResultUploadImgAdapter.getData().get(position)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			finish();
			break;
		case R.id.v_title_right_IV:
			// Removing shifts every later path down by one, so a position taken before this delete
			// no longer names the same photo.
			StudentMarkSearchResultUploadImgAdapter.getData().remove(position);
			finish();
			break;
		}
	}

	public static void launch(Activity activity, int position) {
		Intent intent = new Intent(activity, StudentMarkSearchResultUploadImgPhotoActivity.class);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}
}
