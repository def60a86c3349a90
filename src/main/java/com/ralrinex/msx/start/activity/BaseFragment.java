package com.ralrinex.msx.start.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;

/**
 * Base of the newest fragments: the hosting context, the fragment's root view, gson and the
 * progress dialog. initView() is called once for each new root view, after onCreateView.
 */
public class BaseFragment extends Fragment {

	protected Context mContext;
	protected View rootView;
	public Gson gson = new Gson();
	protected HttpProgressDialog progressDialog;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		progressDialog = HttpProgressDialog.createDialog(context);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (view != rootView) {
			rootView = view;
			initView();
		}
	}

	protected void initView() {
	}

	protected View findViewById(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}
}
