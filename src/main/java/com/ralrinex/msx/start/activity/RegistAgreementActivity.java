/*
 * Shows the user agreement: the title bar loses its left icon and its right icon becomes a close
 * button. onCreate then requests the agreement text at once. A reply with ok set loads its html
 * into the WebView, and a failure toasts the error message. onDestroy calls cancelRequest on the
 * same NoHttpRequest.
 */
package com.ralrinex.msx.start.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.bean.RegistAgreementBean;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

public class RegistAgreementActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    private NoHttpRequest noHttpRequest  = new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_agreement);
        findViewById(R.id.v_title_left_IV).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.v_title_center_TV)).setText("用户协议");
        ImageView v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
        v_title_right_IV.setImageResource(R.drawable.d_start_delete);
        v_title_right_IV.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("UTF -8");

        String url = "https://api.school-app.example/user/agreement";
        // Passes null for both the parameters and the progress dialog, with tag 0.
        noHttpRequest.postFileOrStringRequest(0, url, null, null, new NoHttpRequest.HttpResultWithTag() {
            @Override
            public void responseSuccess(int requestTag, String responseStr) {
                RegistAgreementBean bean = gson.fromJson(responseStr, RegistAgreementBean.class);
                // When ok is false, nothing is loaded and no message is shown, so the WebView
                // stays empty.
                if (bean.ok){
                    // The charset is given inside the MIME type string, and the encoding argument
                    // is left null.
                    webView.loadData(bean.html, "text/html; charset=UTF-8", null);
                }
            }

            @Override
            public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
                ToastDialog.getInstance(RegistAgreementActivity.this).show(errorBean.errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The right title image is the only view this activity registers for clicks, and it
            // closes the screen.
            case R.id.v_title_right_IV:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        noHttpRequest.cancelRequest();
    }
}
