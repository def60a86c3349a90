/*
 * Full-screen viewer for one picture whose URL arrives in the "VALUE" extra. It asks
 * MsxApplication.getBitmapHttp for the bitmap; if one comes back at once it is shown directly,
 * otherwise a progress bar is scheduled to appear after 15 seconds. The download callback cancels
 * that pending show, hides the bar and reloads the bitmap by URL into the view. Tapping the
 * picture closes the screen.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.view.GestureImageView;
import com.peldevo.msx.view.core.UrlBitmapDownloadCallback;

public class OneFullViewActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_one_full_view);
		final ProgressBar pb = new ProgressBar(OneFullViewActivity.this);
		final String picUrl = getIntent().getStringExtra("VALUE");

		final GestureImageView imageView = (GestureImageView) findViewById(R.id.image);
		final Runnable showPb = new Runnable() {

			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
			}
		};

		final Bitmap bitmap = MsxApplication.getBitmapHttp(picUrl, pb,
				new UrlBitmapDownloadCallback() {

					@Override
					public void onBitmapDownloadSuccess(String url) {
						// Cancels the delayed show so the bar does not appear after the picture
						// has already arrived.
						pb.removeCallbacks(showPb);
						pb.setVisibility(View.GONE);
						Bitmap bimta = MsxApplication.loadBitmap(url, null);
						if (bimta != null) {
							imageView.setImageBitmap(bimta);
						}

					}

				});
		if (bitmap != null) {
			pb.setVisibility(View.GONE);
			imageView.setImageBitmap(bitmap);
		} else {
			// 15000 ms: a fast download finishes before the bar is ever shown.
			pb.postDelayed(showPb, 15000L);
		}

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OneFullViewActivity.this.finish();
			}
		});
	}

	/**
	 * The URL goes under "VALUE", the key onCreate reads.
	 */
	public static void launch(Activity activity, String picUrl) {
		Intent intent = new Intent(activity, OneFullViewActivity.class);
		intent.putExtra("VALUE", picUrl);
		activity.startActivity(intent);
	}

}
