package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * A banner's page: the web page of its link, shown as CodeAdvertisement shows an advert.
 */
public class BannerDetailsActivity extends CodeAdvertisement {

	public static void launch(Activity activity, String link) {
		Intent intent = new Intent(activity, BannerDetailsActivity.class);
		intent.putExtra("advertiseement_id", link);
		activity.startActivity(intent);
	}
}
