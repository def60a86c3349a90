package com.ralrinex.msx.start.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One image of the first-run guide animation (asset animation.json). Its key nodes are spread
 * over the whole timeline: frameNodeList holds one frame per progress step, frame p at index p - 1
 * (index 0 is also the start), linearly interpolated between the key nodes.
 * Key node units: progress in steps of the timeline; width, horizontal as fractions of the screen
 * width; height, vertical as fractions of the screen height (height 0 keeps the image's aspect);
 * alpha 0..1; exist "0" hides the image.
 */
public class AnimationObject {

	public List<FrameNode> frameNodeList = new ArrayList<FrameNode>();
	public ImageView imageView;

	private Context context;
	private int resId;

	public AnimationObject(Context context, AnimationListBean.AnimationBean bean, int totalProgress, int screenW, int screenH) {
		this.context = context;
		bean.caculateOriginalSize(context);
		resId = context.getResources().getIdentifier(bean.imageName, "drawable", context.getPackageName());
		float originalW = toFloat(bean.originalWidth, 1);
		float originalH = toFloat(bean.originalHeight, 1);
		List<FrameNode> keys = new ArrayList<FrameNode>();
		List<Integer> keyProgress = new ArrayList<Integer>();
		for (AnimationListBean.KeyBean key : bean.keyNodeList) {
			FrameNode node = new FrameNode();
			node.isHidden = "0".equals(key.exist) || "false".equals(key.exist);
			node.alpha = toFloat(key.alpha, 1);
			node.width = toFloat(key.width, 0) * screenW;
			float height = toFloat(key.height, 0) * screenH;
			node.height = height > 0 ? height : node.width * originalH / originalW;
			node.left = toFloat(key.horizontal, 0) * screenW;
			node.top = toFloat(key.vertical, 0) * screenH;
			keys.add(node);
			keyProgress.add((int) toFloat(key.progress, 0));
		}
		for (int p = 1; p <= totalProgress; p++) {
			frameNodeList.add(frameAt(keys, keyProgress, p));
		}
	}

	private static FrameNode frameAt(List<FrameNode> keys, List<Integer> keyProgress, int p) {
		FrameNode node = new FrameNode();
		if (keys.isEmpty()) {
			node.isHidden = true;
			return node;
		}
		int next = 0;
		while (next < keys.size() && keyProgress.get(next) < p) {
			next++;
		}
		if (next == 0 || next == keys.size()) {
			FrameNode edge = keys.get(next == 0 ? 0 : keys.size() - 1);
			node.copy(edge);
			return node;
		}
		FrameNode from = keys.get(next - 1);
		FrameNode to = keys.get(next);
		int span = keyProgress.get(next) - keyProgress.get(next - 1);
		float rate = span <= 0 ? 1 : (p - keyProgress.get(next - 1)) / (float) span;
		node.isHidden = from.isHidden && to.isHidden;
		node.alpha = from.alpha + (to.alpha - from.alpha) * rate;
		node.width = from.width + (to.width - from.width) * rate;
		node.height = from.height + (to.height - from.height) * rate;
		node.left = from.left + (to.left - from.left) * rate;
		node.top = from.top + (to.top - from.top) * rate;
		return node;
	}

	/**
	 * Places the image at the frame of the given progress; reset drops the scale an animator left.
	 */
	public void update(RelativeLayout container, int progress, boolean reset) {
		if (container == null || frameNodeList.isEmpty()) {
			return;
		}
		int index = Math.max(0, Math.min(progress, frameNodeList.size()) - 1);
		FrameNode node = frameNodeList.get(index);
		if (imageView == null) {
			if (node.isHidden || resId == 0) {
				return;
			}
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(resId);
			container.addView(imageView);
		}
		if (reset) {
			imageView.setScaleX(1.0f);
			imageView.setScaleY(1.0f);
		}
		imageView.setVisibility(node.isHidden ? View.INVISIBLE : View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) node.width, (int) node.height);
		imageView.setLayoutParams(params);
		imageView.setX(node.left);
		imageView.setY(node.top);
		imageView.setAlpha(node.alpha);
	}

	public void releaseMemory() {
		if (imageView != null) {
			imageView.setImageDrawable(null);
			imageView = null;
		}
		frameNodeList.clear();
		context = null;
	}

	private static float toFloat(String value, float def) {
		try {
			return Float.parseFloat(value);
		} catch (Exception e) {
			return def;
		}
	}

	public static class FrameNode {
		public boolean isHidden;
		public float alpha;
		public float width;
		public float height;
		public float left;
		public float top;

		void copy(FrameNode other) {
			isHidden = other.isHidden;
			alpha = other.alpha;
			width = other.width;
			height = other.height;
			left = other.left;
			top = other.top;
		}
	}
}
