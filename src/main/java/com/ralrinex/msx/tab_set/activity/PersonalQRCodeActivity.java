/*
 * Shows a QR code for the string passed as the "qrcode" extra, on a panel that slides up from
 * below when the screen opens. The static launch method is the entry point that puts that extra
 * into the intent. Tapping qrcode_rl_other or pressing back starts a downward slide. The activity
 * finishes only when that slide ends, and isClose, set when the slide starts, keeps a second tap
 * or key press from starting it again.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.util.UtilMethod;

import java.util.HashMap;
import java.util.Map;

public class PersonalQRCodeActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout qrcode_rl;
    private RelativeLayout qrcode_rl_other;
    private ImageView qrcode_imageview_img;
    /**
     * This flag is only written by the close animation's listener and is never reset, because the
     * activity finishes when that animation ends.
     */
    private boolean isClose = false;
    private String qrcode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_qrcode);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        qrcode = getIntent().getStringExtra("qrcode");
        // initView must run first, because the animation and layout changes below use qrcode_rl,
        // which it assigns.
        initView();
        // Slides the panel up from one of its own heights below to its resting place over 400 ms;
        // no fillAfter is needed because the end position is the view's normal one.
        openAnimation(qrcode_rl);
        // The cast holds only while qrcode_rl's parent is a RelativeLayout. The panel height is
        // set to the first value from UtilMethod.getScreenWH, and the QR code is half that value
        // on each side: 1080 gives a panel 1080 high and a 540 by 540 code.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrcode_rl.getLayoutParams();
        params.height = UtilMethod.getScreenWH(this)[0];
        qrcode_rl.setLayoutParams(params);

        final int qrcodeWH = UtilMethod.getScreenWH(this)[0] / 2;
        // A null or empty extra leaves the ImageView without a bitmap; generateBitmap can also
        // return null when encoding fails.
        if (qrcode != null && qrcode.length() > 0){
            Bitmap qrBitmap = generateBitmap(qrcode,qrcodeWH,qrcodeWH);
            qrcode_imageview_img.setImageBitmap(qrBitmap);
        }
    }

    private void initView() {
        qrcode_imageview_img = (ImageView) findViewById(R.id.qrcode_imageview_img);
        qrcode_rl = (RelativeLayout) findViewById(R.id.qrcode_rl);
        // qrcode_rl is registered too, but it matches no case in onClick, so tapping the panel
        // itself does nothing.
        qrcode_rl.setOnClickListener(this);
        qrcode_rl_other = (RelativeLayout) findViewById(R.id.qrcode_rl_other);
        qrcode_rl_other.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrcode_rl_other:
                if (!isClose){
                    // The close slide starts only if one isn't already running.
                    closeAnimation(qrcode_rl);
                }
                break;
        }
    }

    /**
     * 生成二维码
     */
    private Bitmap generateBitmap(String content, int widthPix, int heightPix) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII content be encoded, and a margin of 0 drops the quiet zone so the
        // modules fill the whole requested size.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);
        Bitmap bitmap = null;
        try {
            BitMatrix matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Pixels are stored row by row, so module (x, y) lands at index y * width + x; with a
            // width of 540, (3, 2) is index 1083. Set modules become opaque black and clear ones
            // fully transparent, so the layout's background shows through.
            int[] pixels = new int[widthPix * heightPix];
            for(int y = 0; y < heightPix; y++){
                for(int x = 0; x < widthPix; x++){
                    if(matrix.get(x, y)){
                        pixels[y * widthPix + x] = 0xff000000;
                    }else{
                        pixels[y * widthPix + x] = 0x00ffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //开启 view 从下往上滑入动画
    private void openAnimation(View view) {
        //动画内容
        AnimationSet animationSet = new AnimationSet(true);
        //移动的x方向偏移
        //从下往上的y方向偏移
        TranslateAnimation trAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        //设置动画时间
        trAnimation.setDuration(400);
        //添加到动画内容组中
        animationSet.addAnimation(trAnimation);
        //启动添加的View的动画
        view.startAnimation(animationSet);
    }
    //关闭 view 向下滑出动画
    private void closeAnimation(View view){
        //动画内容
        AnimationSet animationSet = new AnimationSet(true);
        //保持动画结束
        animationSet.setFillAfter(true);
        //移动的x方向偏移
        //从上往下的y方向偏移
        TranslateAnimation trAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        //设置动画时间
        trAnimation.setDuration(400);
        //添加到动画内容中
        animationSet.addAnimation(trAnimation);
        //启动view动画
        view.startAnimation(animationSet);
        // fillAfter holds the panel at its off-screen end position until finish() ends the
        // activity, so it doesn't jump back. onAnimationStart sets isClose, and onAnimationEnd
        // finishes the activity.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isClose = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Only the first event of a back press is handled here. It is consumed even while the
            // slide is already running, so back never finishes the activity before the animation
            // ends.
            if (!isClose){
                closeAnimation(qrcode_rl);
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Callers supply the text to encode; it travels in the intent under the key "qrcode".
     */
    public static void launch(Activity activity,String qrcode) {
        Intent intent = new Intent(activity,PersonalQRCodeActivity.class);
        intent.putExtra("qrcode",qrcode);
        activity.startActivity(intent);
    }
}
