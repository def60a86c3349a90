/*
 * Shows one question's answer thread and lets the viewer post text or image replies and adopt an
 * answer. onCreate reads the question id, uid, asker name and asker id from the launch intent,
 * builds a list whose header shows the question and whose footer holds the adopt button, then
 * requests the thread. onEventRunEnd routes each finished HTTP event by its code, and reloads the
 * thread after a successful post or adoption. Sending with a picked image takes two requests:
 * HTTP_UPLOADFILE first, then HTTP_SEND_ASKANSWER_COMMENT with the returned picture paths. The
 * bean field holds the last loaded thread and is read by the rows, the adopt handler and the send
 * handler.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErileAnswerQuestionBean;
import com.peldevo.msx.bean.Erile_AnswerQuestionBean;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.bean.UploadFileBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.ActionSheetDialog;
import com.peldevo.msx.dialog.SelectPicPopupWindow;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 回答问题
 */
public class ErileAnswerQuestionAtivity extends BaseActivity implements PullDownListView.OnRefreshListioner, View.OnClickListener {

    /**
     * Pull-down wrapper around the list; its refresh and load-more indicators are stopped at the
     * top of onEventRunEnd for every event code.
     */
    private PullDownListView crile_answer_question;
    /**
     * Reassigned in inti to the wrapper's own mListView, so the header, footer and adapter all
     * attach to that inner list.
     */
    private ListView crile_answer_question_list;
    private ErileAnswerQuestionAdapte adapter;
    /**
     * Question header, added once as a list header and filled by setVaule.
     */
    private View view;
    private ImageView avatar;
    private ImageView pic;
    private TextView nikname;
    private TextView conten_tv;
    private TextView itme_tv;
    /**
     * Footer holding the adopt button, added once as a list footer.
     */
    private View user_view;
    private RelativeLayout adopt_RL;
    private Button adopt_bt;

    private String questionId;
    private String uid;
    /**
     * Last thread returned by HTTP_ANSWERQIESTION; null until the first successful load, and
     * replaced on each later successful load.
     */
    private ErileAnswerQuestionBean bean;


    /**
     * Null or empty means the next send posts text only; cleared after a successful upload and
     * when deleteOf is seen in onResume.
     */
    private String photoImagepath;// 要上传的图片路径
    private SelectPicPopupWindow picPopupWindow;

    private ImageView photo_image;// 图片
    private LinearLayout linear;
    private EditText content_et;
    private Button send_bt;
    private UploadFileBean beanPic;
    /**
     * Text captured when send is tapped, kept so the upload callback can post it with the picture
     * once the upload returns.
     */
    private String contentText;
    private Bitmap bitmap;
    private String userName;// 用户姓名
    private String userId;//问题提问者id
    /**
     * Picture popup buttons: the popup is dismissed first, then the camera or gallery is launched;
     * the picked file comes back through onPictureChoosed.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            picPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    launchCamera(false, true);// 相机拍照
                    break;
                case R.id.btn_pick_photo:
                    launchPictureChoose(true);// 图库
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_crileanswerquestion);
        // These keys match the extras written by launch; a missing extra leaves the field null.
        questionId = getIntent().getStringExtra("questionId");
        uid = getIntent().getStringExtra("uid");
        userName = getIntent().getStringExtra("userName");
        userId = getIntent().getStringExtra("userId");
        inti();
        // Requests the thread at once, so the screen fills without waiting for a pull.
        onRefresh();
    }

    /**
     * Fills the header and footer from a loaded thread and sets the reply bar's visibility and
     * hint.
     */
    public void setVaule(ErileAnswerQuestionBean bean) {
        String ids = SharedPreferencesUtil.getSetting(this, "USERID");
        // The reply bar shows when the stored USERID equals either the asker id from the intent or
        // the thread's userId; any other viewer gets no input bar. ids is compared with equals
        // directly.
        if (ids.equals(userId) || ids.equals(bean.userId)) {
            linear.setVisibility(View.VISIBLE);// 显示
        } else {
            linear.setVisibility(View.GONE);
        }

        // Without a small picture the header image is hidden; with one it is shown and opens the
        // full picture on tap.
        if (!UtilMethod.isNull(bean.smallPic)) {// 顶部的大图片
            MsxApplication.displayImage(pic, bean.smallPic, R.drawable.about);
            pic.setOnClickListener(this);
        } else {
            pic.setVisibility(View.GONE);
        }

        MsxApplication.displayMyImage(avatar, bean.userPic, R.drawable.user);// 用户的头像
        nikname.setText(bean.userName); // 昵称
        itme_tv.setText(bean.time);

        if (!UtilMethod.isNull(bean.content)) {
            conten_tv.setText(bean.content);
        } else {
            conten_tv.setVisibility(View.GONE);
        }

        String id = SharedPreferencesUtil.getSetting(this, "USERID");
        // The adopt footer shows only while isAdopted is not "1" and the stored USERID equals
        // bean.userId. Example: isAdopted "0", USERID "42", bean.userId "42" shows it; isAdopted
        // "1" hides it whoever is viewing.
        if (bean.isAdopted.equals("1")) {
            adopt_RL.setVisibility(View.GONE);
        } else {
            if (id.equals(bean.userId)) {
                adopt_RL.setVisibility(View.VISIBLE);
            } else {
                adopt_RL.setVisibility(View.GONE);
            }
        }
        if (bean != null) {
            // More than two items switches the hint: 3 items give continue_answer, 2 or fewer give
            // user_answer.
            if (bean.commentItems.size() > 2) {
                content_et.setHint(R.string.continue_answer);
            } else {
                content_et.setHint(R.string.user_answer);
            }
        }


    }

    /**
     * Wires the title bar, reply bar and list; header and footer are added before the adapter is
     * set.
     */
    private void inti() {
        initFLTitleView(R.drawable.reg_fanhui, true, 0, 0, userName + getResources().getString(R.string.user_answer_name), 0, this);
        crile_answer_question = (PullDownListView) findViewById(R.id.crile_answer_question);
        crile_answer_question_list = (ListView) findViewById(R.id.crile_answer_question_list);
        crile_answer_question.setRefreshListioner(this);
        // Load-more is switched off, so only pull-to-refresh triggers onRefresh.
        crile_answer_question.setMore(false);
        crile_answer_question_list = crile_answer_question.mListView;

        photo_image = (ImageView) findViewById(R.id.photo_image);
        linear = (LinearLayout) findViewById(R.id.linear);
        content_et = (EditText) findViewById(R.id.content_et);
        send_bt = (Button) findViewById(R.id.send_bt);

        photo_image.setOnClickListener(this);
        send_bt.setOnClickListener(this);


        // Header and footer must be added before setAdapter, since ListView on older platform
        // versions rejects headers added after an adapter is set.
        adpterAddView();
        adapter = new ErileAnswerQuestionAdapte();
        crile_answer_question_list.setAdapter(adapter);
    }

    /**
     * Inflates the question header and the adopt footer once each; the header reuses the row
     * layout but is a separate instance from any row.
     */
    private void adpterAddView() {
        view = LayoutInflater.from(this).inflate(R.layout.adapter_crileanswerquestion, null);
        avatar = (ImageView) view.findViewById(R.id.avatar);// 用户的头像
        pic = (ImageView) view.findViewById(R.id.pic);
        nikname = (TextView) view.findViewById(R.id.nikname);//昵称
        conten_tv = (TextView) view.findViewById(R.id.conten_tv);
        itme_tv = (TextView) view.findViewById(R.id.itme_tv);
        crile_answer_question_list.addHeaderView(view);

        user_view = LayoutInflater.from(this).inflate(R.layout.addview_crileanswerquestion, null);
        adopt_RL = (RelativeLayout) user_view.findViewById(R.id.adopt_RL);//采纳
        adopt_bt = (Button) user_view.findViewById(R.id.adopt_bt);
        adopt_bt.setOnClickListener(this);
        crile_answer_question_list.addFooterView(user_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adopt_bt:// 采纳
                // Adoption always targets the last comment item, so a tap does nothing until bean
                // holds at least one item. The item is captured here, so the
                // confirm callback sends that item's answer_id even if bean is replaced in the
                // meantime.
                if (bean == null || bean.commentItems == null || bean.commentItems.isEmpty()) {
                    break;
                }
                final Erile_AnswerQuestionBean answerQuestionBean = bean.commentItems.get(bean.commentItems.size() - 1);
                new ActionSheetDialog(this)
                        .builder()
                        .setTitle(getResources().getString(R.string.answer_hih_adopt))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.pwd_ok), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                pushEvent(HttpEventCode.HTTP_ADOPT_ANSWER, answerQuestionBean.answer_id, "1");
                            }
                        }).show();
                break;
            // Opens the full-size bean.pic, while the header itself shows smallPic.
            case R.id.pic:// 上面的大图片
                ScribbleActivity.activity = false;
                ScribbleActivity.launch(this, bean.pic);
                break;
            case R.id.photo_image:// 选择图片
                // With an image already chosen, a tap previews it; otherwise the picker popup
                // opens.
                if (!UtilMethod.isNull(photoImagepath)) {
                    qictureActivity(photoImagepath);
                } else {
                    actionSheetDialog();
                }
                break;
            case R.id.send_bt:// 发送
                // The thumbnail is reset at once, while photoImagepath keeps the path until the
                // upload succeeds.
                photo_image.setImageResource(R.drawable.study_question_btn_photo);
                contentText = content_et.getText().toString();
                // No image: non-empty text is posted against bean.id, empty text only shows a
                // toast. With an image, the file is uploaded first and the text, even empty, is
                // sent from the HTTP_UPLOADFILE success branch.
                if (UtilMethod.isNull(photoImagepath)) {
                    if (!UtilMethod.isNull(contentText)) {
                        pushEvent(HttpEventCode.HTTP_SEND_ASKANSWER_COMMENT, bean.id, contentText, "", "", uid);// 上传内容
                    } else {
                        Toast.makeText(this, R.string.please_action_null, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pushEvent(HttpEventCode.HTTP_UPLOADFILE, photoImagepath, "0", "1", "2");// 上传图片
                }
                break;
            case R.id.left_iv:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // deleteOf is a public static flag another screen can set; on return the chosen image is
        // dropped, the thumbnail restored and the flag cleared so it acts once.
        if (deleteOf) {
            photoImagepath = "";
            setImageResource();
            deleteOf = false;
        }
    }

    /**
     * Static, so it is shared by all instances of this activity and outlives any one of them.
     */
    public static boolean deleteOf = false;

    private void setImageResource() {
        photo_image.setImageResource(R.drawable.study_question_btn_photo);
    }

    private void actionSheetDialog() {
        picPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
        picPopupWindow.showAtLocation(photo_image, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Previews the chosen file as a one-item list opened at index 0.
     */
    private void qictureActivity(String imagePath) {// 查看
        ArrayList<String> list = new ArrayList<String>();
        list.add(imagePath);

        FullViewPictureActivity.launch(this, list, 0, true);
    }

    @Override
    protected void onPictureChoosed(String filePath, String displayName) {// 选取
        super.onPictureChoosed(filePath, displayName);
        FileInputStream is;
        try {
            is = new FileInputStream(filePath);
            Bitmap bp = BitmapFactory.decodeStream(is);
            is.close();
            photo_image.setImageBitmap(bp);


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!UtilMethod.isNull(filePath)) {
            this.photoImagepath = filePath;
        }
    }

    @Override
    public void onRefresh() {
        pushEvent(HttpEventCode.HTTP_ANSWERQIESTION, questionId, uid);
    }

    @Override
    public void onLoadMore() {
        pushEvent(HttpEventCode.HTTP_ANSWERQIESTION, questionId, uid);
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // Both indicators stop for every event code, so the pull spinner ends after any request
        // finishes.
        crile_answer_question.onRefreshComplete();
        crile_answer_question.onLoadMoreComplete();
        int code = event.getEventCode();
        if (code == HttpEventCode.HTTP_ANSWERQIESTION) {// 问题答案

            if (event.isSuccess()) {
                // A successful load replaces bean; a null result keeps the previous header and
                // rows.
                bean = (ErileAnswerQuestionBean) event.getReturnParamAtIndex(0);
                if (bean != null) {
                    setVaule(bean);
                    // replaceAll swaps the row list; it runs only after bean is set, which the
                    // rows read in ViewHoder.setVaule.
                    adapter.replaceAll(bean.commentItems);
                }
            } else {
                ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
                if (bean != null) {
                    if (!UtilMethod.isNull(bean.errorMsg)) {
                        ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
                    } else {
                        ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
                    }
                } else {
                    Toast.makeText(this, "获取数据失败重新加载....", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (code == HttpEventCode.HTTP_UPLOADFILE) {// 上传图片
            if (event.isSuccess()) {
                beanPic = (UploadFileBean) event.getReturnParamAtIndex(0);
                // A reply with only a picture gets a default text so the comment still carries
                // content.
                if (UtilMethod.isNull(contentText)) {
                    contentText = "已做解答,详见图片";
                }
                // Posts the reply with the server's full and small picture paths, then clears the
                // path so the next send is text only unless a new image is picked.
                pushEvent(HttpEventCode.HTTP_SEND_ASKANSWER_COMMENT, bean.id, contentText, beanPic.pic.pic, beanPic.pic.smallPic, uid);// 上传内容
                photoImagepath = "";
            } else {
                ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
                if (bean != null) {
                    if (!UtilMethod.isNull(bean.errorMsg)) {
                        ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
                    } else {
                        ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
                    }
                } else {
                    Toast.makeText(this, "上传图片失败重新上传....", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (code == HttpEventCode.HTTP_SEND_ASKANSWER_COMMENT) {// 发送评论
            if (event.isSuccess()) {
                // On success the input is emptied and the thread reloaded so the new reply
                // appears.
                HttpBaseBean bean = (HttpBaseBean) event.getReturnParamAtIndex(0);
                if (bean != null) {
                    content_et.setText("");
                    pushEvent(HttpEventCode.HTTP_ANSWERQIESTION, questionId, uid);
                }
            } else {
                ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
                if (bean != null) {
                    if (!UtilMethod.isNull(bean.errorMsg)) {
                        ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
                    } else {
                        ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
                    }
                } else {
                    Toast.makeText(this, "获取数据失败重新加载....", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (code == HttpEventCode.HTTP_ADOPT_ANSWER) {// 采纳
            if (event.isSuccess()) {
                HttpBaseBean beans = (HttpBaseBean) event.getReturnParamAtIndex(0);
                if (beans != null) {
                    // Sets the static iscomment flag of EircleQuestionDetailActivity to false,
                    // then reloads this thread.
                    EircleQuestionDetailActivity.iscomment = false;
                    pushEvent(HttpEventCode.HTTP_ANSWERQIESTION, questionId, uid);
                }
            } else {
                ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
                if (bean != null) {
                    if (!UtilMethod.isNull(bean.errorMsg)) {
                        ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
                    } else {
                        ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
                    }
                } else {
                    Toast.makeText(this, "获取数据失败重新加载....", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Writes the four extras under the keys onCreate reads.
     */
    public static void launch(Activity activity, String questionId, String uid, String userName, String userId) {
        Intent intent = new Intent(activity, ErileAnswerQuestionAtivity.class);
        intent.putExtra("questionId", questionId);
        intent.putExtra("uid", uid);
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    /**
     * Row adapter for the answer items; recycles row views through the ViewHoder stored in each
     * view's tag.
     */
    private class ErileAnswerQuestionAdapte extends SetBaseAdapter<Erile_AnswerQuestionBean> {

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHoder viewHoder;
            // A new row is inflated and gets a holder in its tag; a recycled row reuses the holder
            // from the tag.
            if (view == null) {
                view = LayoutInflater.from(ErileAnswerQuestionAtivity.this).inflate(R.layout.adapter_crileanswerquestion, null);
                viewHoder = new ViewHoder(view);
                view.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) view.getTag();
            }
            Erile_AnswerQuestionBean itme = getItem(position);
            viewHoder.setVaule(itme);
            return view;
        }

    }

    /**
     * Holds both layouts of one row: answer_Rl and user_answer_Rl, of which setVaule shows one per
     * item.
     */
    private class ViewHoder implements android.view.View.OnClickListener {
        private RelativeLayout answer_Rl;// 回复
        private ImageView avatar;// 头像
        private ImageView pic;// 图片
        private TextView nikname;
        private TextView conten_tv;
        private TextView itme_tv;

        private RelativeLayout user_answer_Rl;// 用户
        private ImageView user_avatar;
        private ImageView uset_pic;
        private TextView user_nikname;
        private TextView user_content;
        private TextView user_itme_tv;

        public ViewHoder(View view) {
            answer_Rl = (RelativeLayout) view.findViewById(R.id.answer_Rl);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            pic = (ImageView) view.findViewById(R.id.pic);
            nikname = (TextView) view.findViewById(R.id.nikname);
            conten_tv = (TextView) view.findViewById(R.id.conten_tv);
            itme_tv = (TextView) view.findViewById(R.id.itme_tv);// 时间

            user_answer_Rl = (RelativeLayout) view.findViewById(R.id.user_answer_Rl);
            user_avatar = (ImageView) view.findViewById(R.id.user_avatar);
            uset_pic = (ImageView) view.findViewById(R.id.uset_pic);
            user_nikname = (TextView) view.findViewById(R.id.user_nikname);
            user_content = (TextView) view.findViewById(R.id.user_content);
            user_itme_tv = (TextView) view.findViewById(R.id.user_itme_tv);

            // Listeners are set once per row; the item comes from the view tag, so a recycled row
            // opens its current item's picture.
            uset_pic.setOnClickListener(this);
            pic.setOnClickListener(this);
        }

        public void setVaule(Erile_AnswerQuestionBean itme) {

            // Binds the current item to both image views for onClick.
            pic.setTag(itme);
            uset_pic.setTag(itme);


            // Items by the thread's own userId use answer_Rl; all others use user_answer_Rl.
            if (bean.userId.equals(itme.userId)) {
                answer_Rl.setVisibility(View.VISIBLE);
                user_answer_Rl.setVisibility(View.GONE);
            } else {
                answer_Rl.setVisibility(View.GONE);
                user_answer_Rl.setVisibility(View.VISIBLE);
            }

            // Both layouts are filled with the same data; only their visibility differs.
            MsxApplication.displayMyImage(avatar, itme.userPic, R.drawable.user);
            MsxApplication.displayMyImage(user_avatar, itme.userPic, R.drawable.user);

            // Visibility is set in both branches because a recycled row may still show a previous
            // item's picture or text.
            if (!UtilMethod.isNull(itme.smallPic)) {
                pic.setVisibility(View.VISIBLE);
                uset_pic.setVisibility(View.VISIBLE);
                MsxApplication.displayImage(pic, itme.smallPic, R.drawable.user);
                MsxApplication.displayImage(uset_pic, itme.smallPic, R.drawable.user);
            } else {
                pic.setVisibility(View.GONE);
                uset_pic.setVisibility(View.GONE);
            }
            nikname.setText(itme.userName);
            user_nikname.setText(itme.userName);
            itme_tv.setText(itme.time);
            user_itme_tv.setText(itme.time);
            if (!UtilMethod.isNull(itme.content)) {
                conten_tv.setVisibility(View.VISIBLE);
                user_content.setVisibility(View.VISIBLE);
                conten_tv.setText(itme.content);
                user_content.setText(itme.content);
            } else {
                conten_tv.setVisibility(View.GONE);
                user_content.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Both image views open the item's full pic in FullViewPictureActivity, while the row
            // shows smallPic.
            switch (v.getId()) {
                case R.id.uset_pic:
                    Erile_AnswerQuestionBean questionBean = (Erile_AnswerQuestionBean) v.getTag();
                    ArrayList<String> paths = new ArrayList<String>();
                    paths.add(questionBean.pic);
                    FullViewPictureActivity.launch(ErileAnswerQuestionAtivity.this, "0", paths, true);
                    break;
                case R.id.pic:
                    Erile_AnswerQuestionBean bean = (Erile_AnswerQuestionBean) v.getTag();
                    ArrayList<String> path = new ArrayList<String>();
                    path.add(bean.pic);
                    FullViewPictureActivity.launch(ErileAnswerQuestionAtivity.this, "0", path, true);
                    break;
            }
        }
    }

}
