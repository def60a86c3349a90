/*
 * Backs the upload grid with the chosen image paths plus a trailing add-picture cell. The paths
 * sit in a static list shared by every instance and exposed through getData, so the activity and
 * adapter work on the same list. getCount returns size plus one. Positions below size show the
 * image with a delete button that removes that path, and the position equal to size shows the add
 * icon. At position 8 the cell is hidden, so the grid holds at most eight pictures with no add
 * cell.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldevo.msx.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 搜题结果页 - 图片列表Adapter
 *
 * */
public class StudentMarkSearchResultUploadImgAdapter extends BaseAdapter {
	private Context context;
	/** 用于存放图片的缓存变量 */
	private FinalBitmap fb;
	/** 图片路径 */
	private static ArrayList<String> imgBmpPaths  = new ArrayList<String>();

	public StudentMarkSearchResultUploadImgAdapter(Context context) {
		this.context = context;
		this.fb = FinalBitmap.create(context);
	}

	public void addView(ArrayList<String> tempimgBmpPaths){
		imgBmpPaths.addAll(tempimgBmpPaths);
		notifyDataSetChanged();
	}

	public void addView(String imgBmpPath){
		imgBmpPaths.add(imgBmpPath);
		notifyDataSetChanged();
	}

	public void clearView(){
		imgBmpPaths.clear();
		notifyDataSetChanged();
	}

	public static ArrayList<String> getData(){
		return imgBmpPaths;
	}

	@Override
	public int getCount() {
		// The extra item is the add cell shown after the last image.
		return imgBmpPaths.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_student_mark_search_result_upload_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			holder.image_delete = (ImageView) convertView.findViewById(R.id.item_grida_image_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resets visibility because a recycled view may have been hidden when it last showed
		// position 8.
		holder.image.setVisibility(View.VISIBLE);
		if(position == imgBmpPaths.size()){
			holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.d_icon_addpic_unfocused));
			holder.image_delete.setVisibility(View.GONE);
		}else{
			//本地图片路径加file://前缀
			fb.display(holder.image, "file://"+imgBmpPaths.get(position));
			// The path is stored on the button so the delete removes by value; if the same path
			// was added twice, List.remove drops only the first match.
			holder.image_delete.setTag(imgBmpPaths.get(position));
			holder.image_delete.setVisibility(View.VISIBLE);
			holder.image_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imgBmpPaths.remove((String)v.getTag());
					notifyDataSetChanged();
				}
			});
		}
		// With eight images, position 8 is the add cell and is hidden, which matches the picker
		// limit of eight minus the current count.
		if(position == 8){
			holder.image.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView image_delete;
	}
}
