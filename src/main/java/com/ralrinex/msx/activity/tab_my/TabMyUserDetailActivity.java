/*
 * Shows and edits the signed-in user's profile, working on one static UserDetailBean parsed from
 * the cached JSON row that loadview reads at start-up. Edits reach that bean in three ways: text
 * watchers, action sheets, and picker screens. Picker screens hand back their choice through the
 * static setters, then onActivityResult posts a handler message that copies the choice into the
 * views and the bean. Avatar changes go camera, crop, upload or gallery, upload, and the server's
 * image paths are stored in the bean. The static isSave flag records unsaved edits; back asks
 * whether to save, and Done posts the bean's fields, replaces the cached row on success, then
 * finishes.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.BaseIdNameBean;
import com.ralrinex.msx.activity.bean.UserDetailBean;
import com.ralrinex.msx.activity.tab_mark.bean.UploadImgBean;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.ActionSheetDialog;
import com.ralrinex.msx.view.dialog.DialogUtil;
import com.ralrinex.msx.volley.ApiParams;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人详情页面
 */
@SuppressLint("ClickableViewAccessibility")
public class TabMyUserDetailActivity
        extends BaseActivity
        implements View.OnClickListener {

    private RelativeLayout v_avatar_rl, v_user_my_sex_RL, v_user_my_address_RL, v_user_school_RL, v_user_class_RL, v_ModifyPhoneNumber_RL, v_ModifyPassword_RL;
    private ImageView v_user_avatar_iv;
    /**
     * Static so that setSchool_ClassDate can clear them from a static context; they refer to the
     * views of the most recently created instance.
     */
    private static EditText v_nickname_et, v_studentID_et;
    private TextView v_my_sex, v_my_address, v_my_school;
    private static TextView v_my_class;
    private TextView v_my_modifyphonenumber;
    private View v_view8;
    /**
     * Working copy of the profile: every edit path writes into it and SaveUserInfor sends its
     * fields. It stays null until loadview parses a cached row, and the watchers and onClick read
     * it directly, so the screen expects a cached profile to exist.
     */
    private static UserDetailBean userDetailBean_DB;

    /**
     * Filled by setPrivonceInfoe; onActivityResult only posts MSG_WHAT_AREA when both are
     * non-null, and the handler reads them.
     */
    private static BaseIdNameBean privonceDate,//临时的省ID、名字
            cityDate;//临时的市ID、名字

    /**
     * Filled by setSchool_ClassDate and setGrade_ClassDate and read back by the handler's school
     * and class cases.
     */
    private static String schoolDate,//临时的学校名字
            schoolID,//临时的学校ID
            classDate,//临时的班级名字
            classID;//临时的班级ID
    /**
     * Filled by setModifPhoneNumbe; a non-null value makes onActivityResult post MSG_WHAT_PHONE.
     */
    private static String ModifyPhone;

    /**
     * Points at sdcardTempFile, the image that gets cropped and uploaded; both are rebuilt in
     * onCreate from the saved path.
     */
    private Uri mImageUri;
    private File sdcardTempFile;
    /**
     * Set by every edit path and cleared after a save or a discard; onBackPressed uses it to
     * decide whether to ask before leaving.
     */
    public static boolean isSave = false;//判断是否有修改

    /**
     * Request codes 2 to 5 for the picker screens, kept apart from the image codes 100 to 102 so
     * that one onActivityResult can branch on them.
     */
    private final int REQUESTCODE_SELECT_AREA = 2,//省市地区
            REQUESTCODE_SELECT_SCHOOL = 3,//学校
            REQUESTCODE_SELECT_CLASS = 4,//班级
            REQUESTCODE_MODIFY_PHONE = 5;

    private static final int TAKE_PICTURE = 101, CHOOSE_PICTURE = 100, CROP_PICTURE = 102;

    /**
     * The temp image path is restored before anything else, because the activity may be recreated
     * while the camera or cropper is open; without it the TAKE_PICTURE branch would have no file
     * to crop.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("sdcardTempFile") != null) {
            sdcardTempFile = new File(savedInstanceState.getString("sdcardTempFile"));
            mImageUri = Uri.fromFile(sdcardTempFile);
        }
        setContentView(R.layout.activity_tab_my_userdetail);
        // This activity is passed as the title listener, and onClick has cases for the title's
        // left and right icon ids.
        initTitle(R.drawable.d_back, R.string.str_userdetails, R.drawable.title_ok, this);

        // The order matters: views must exist before listeners are attached, and loadview runs
        // after initListener, so its setText calls fire the watchers. Because loadview assigns
        // userDetailBean_DB before filling the fields, each text equals the bean value and the
        // watchers leave isSave unchanged.
        initUI();
        initListener();
        loadview();

    }

    /**
     * 加载原来的是数据
     */
    private void loadview() {
        // Only the first cached row is used; its JSON string is parsed with Gson into
        // userDetailBean_DB.
        List<UserDetailStr_DB> userDetailBean = fd.findAll(UserDetailStr_DB.class);//从数据库查出缓存的用户信息
        if (userDetailBean != null && userDetailBean.size() > 0) {
            UserDetailStr_DB tabErrorTopicStr_DB = userDetailBean.get(0);
            if (tabErrorTopicStr_DB != null && !UtilMethod.isNull(tabErrorTopicStr_DB.str)) {
                userDetailBean_DB = new Gson().fromJson(tabErrorTopicStr_DB.str, UserDetailBean.class);
                if (userDetailBean_DB != null) {
                    // When isSnsLogin is "0", the password row and its divider are shown; any
                    // other non-empty value hides both; an empty value leaves the layout's
                    // default.
                    if (!UtilMethod.isNull(userDetailBean_DB.isSnsLogin)) {
                        //若是第三方账号登陆，则不显示设置密码这个View
                        if ("0".equals(userDetailBean_DB.isSnsLogin)) {
                            v_ModifyPassword_RL.setVisibility(View.VISIBLE);
                            v_view8.setVisibility(View.VISIBLE);
                        } else {
                            v_ModifyPassword_RL.setVisibility(View.GONE);
                            v_view8.setVisibility(View.GONE);
                        }
                    }
                    // With no small avatar path the default head drawable is used; otherwise the
                    // same drawable serves as placeholder and error image.
                    if (UtilMethod.isNull(userDetailBean_DB.smallPic)) {
                        v_user_avatar_iv.setBackgroundResource(R.drawable.default_head_nor);
                    } else {
                        displayImg(v_user_avatar_iv, userDetailBean_DB.smallPic, R.drawable.default_head_nor, R.drawable.default_head_nor);
                    }
                    if (!UtilMethod.isNull(userDetailBean_DB.name))
                        v_nickname_et.setText(userDetailBean_DB.name);//昵称
                    if (!UtilMethod.isNull(userDetailBean_DB.sex))
                        v_my_sex.setText(userDetailBean_DB.sex);//性别
                    // The label is built as province, dash, city, so province "A" and city "B"
                    // show as "A-B"; only the province is checked before building it.
                    if (!UtilMethod.isNull(userDetailBean_DB.addrProvince))
                        v_my_address.setText(new StringBuilder(String.valueOf(userDetailBean_DB.addrProvince)).append("-").append(userDetailBean_DB.addrCity).toString());//所在省市
                    if (!UtilMethod.isNull(userDetailBean_DB.schoolName))
                        v_my_school.setText(userDetailBean_DB.schoolName);//学校
                    if (!UtilMethod.isNull(userDetailBean_DB.className))
                        v_my_class.setText(userDetailBean_DB.className);//班级
                    if (!UtilMethod.isNull(userDetailBean_DB.studentNumber))
                        v_studentID_et.setText(userDetailBean_DB.studentNumber);//学号
                    if (!UtilMethod.isNull(userDetailBean_DB.phone))
                        v_my_modifyphonenumber.setText(userDetailBean_DB.phone);//手机号
                }
            }
        }
    }

    private void initUI() {
        // 个人详情界面
        v_avatar_rl = (RelativeLayout) findViewById(R.id.v_avatar_rl);

        v_user_my_sex_RL = (RelativeLayout) findViewById(R.id.v_user_my_sex_RL);

        v_user_my_address_RL = (RelativeLayout) findViewById(R.id.v_user_my_address_RL);

        v_user_school_RL = (RelativeLayout) findViewById(R.id.v_user_school_RL);

        v_user_class_RL = (RelativeLayout) findViewById(R.id.v_user_class_RL);

        v_ModifyPhoneNumber_RL = (RelativeLayout) findViewById(R.id.v_ModifyPhoneNumber_RL);

        v_ModifyPassword_RL = (RelativeLayout) findViewById(R.id.v_ModifyPassword_RL);

        v_user_avatar_iv = (ImageView) findViewById(R.id.v_user_avatar_iv);

        v_nickname_et = (EditText) findViewById(R.id.v_nickname_et);

        v_studentID_et = (EditText) findViewById(R.id.v_studentID_et);

        v_my_sex = (TextView) findViewById(R.id.v_my_sex);

        v_my_address = (TextView) findViewById(R.id.v_my_address);

        v_my_school = (TextView) findViewById(R.id.v_my_school);

        v_my_class = (TextView) findViewById(R.id.v_my_class);

        v_my_modifyphonenumber = (TextView) findViewById(R.id.v_my_modifyphonenumber);

        v_view8 = findViewById(R.id.v_view8);
    }

    /**
     * Both the avatar row and the avatar image open the same photo sheet; every other row leads to
     * its own picker or dialog.
     */
    private void initListener() {
        v_user_avatar_iv.setOnClickListener(this);
        v_user_my_sex_RL.setOnClickListener(this);
        v_user_my_address_RL.setOnClickListener(this);
        v_user_school_RL.setOnClickListener(this);
        v_user_class_RL.setOnClickListener(this);
        v_ModifyPhoneNumber_RL.setOnClickListener(this);
        v_ModifyPassword_RL.setOnClickListener(this);
        v_avatar_rl.setOnClickListener(this);

        // 昵称输入框：内容改变时记录修改
        v_nickname_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is compared with the bean value before being copied, so isSave only
                // turns true when the text really differs. The bean always takes the text, so
                // SaveUserInfor sends what is shown, and isSave stays true until a save or a
                // discard.
                if (!v_nickname_et.getText().toString().equals(userDetailBean_DB.name))
                    isSave = true;
                userDetailBean_DB.name = v_nickname_et.getText().toString();
            }
        });
        v_nickname_et.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText's own handling, so focus and
                // cursor placement still work; the listener only makes the cursor visible.
                v_nickname_et.setCursorVisible(true);
                return false;
            }
        });
        // 学号输入框：内容改变时记录修改
        v_studentID_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the nickname watcher, applied to studentNumber.
                if (!v_studentID_et.getText().toString().equals(userDetailBean_DB.studentNumber))
                    isSave = true;
                userDetailBean_DB.studentNumber = v_studentID_et.getText().toString();
            }
        });
        v_studentID_et.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v_studentID_et.setCursorVisible(true);
                return false;
            }
        });
    }

    /**
     * 设置省市 的信息  (TabMyPrivonceCityActivity)
     *
     * @param privonce 省的ID、名字
     * @param city     市的ID、名字
     */
    public static void setPrivonceInfoe(BaseIdNameBean privonce, BaseIdNameBean city) {
        // Only stores the choice; the address label and bean are updated later by MSG_WHAT_AREA,
        // after onActivityResult sees both values set.
        privonceDate = privonce;
        cityDate = city;
    }

    /**
     * 设置学校数据  (TabMySchoolChoiceActivity)
     *
     * @param school   --学校名字
     * @param schoolId --学校ID
     */
    public static void setSchool_ClassDate(String school, String schoolId) {
        // A new school voids the class and student number. For example, if the student number was
        // "123", setText("") fires the watcher, which sees "" differ from "123", sets isSave and
        // stores "" in studentNumber. The bean's schoolID and schoolName are only replaced later
        // by MSG_WHAT_SCHOOL.
        schoolDate = school;
        schoolID = schoolId;
        classDate = null;
        classID = null;
        //更换学校后清空班级和学号
        v_my_class.setText("");
        v_studentID_et.setText("");
        userDetailBean_DB.classID = "";
        userDetailBean_DB.className = "";
    }

    /**
     * 设置班级数据  (TabMyClassChoiceActivity)
     *
     * @param grade   --班级名字
     * @param classId --班级ID
     */
    public static void setGrade_ClassDate(String grade,String classId) {
        // When both the name and the ID are empty, the class is cleared at once in the view and
        // the bean. Otherwise the values wait for MSG_WHAT_GRADE, which onActivityResult posts
        // only when classDate is non-null.
        classDate = grade;
        classID = classId;
        if (UtilMethod.isNull(classDate) && UtilMethod.isNull(classID)){
            v_my_class.setText("");
            userDetailBean_DB.classID = "";
            userDetailBean_DB.className = "";
        }
    }

    /**
     * 设置修改的手机哈数据  (TabMyModifyBindPhoneActivity)
     *
     * @param phone --修改后的手机号
     */
    public static void setModifPhoneNumbe(String phone) {
        // Stored for onActivityResult, which posts MSG_WHAT_PHONE when the value is non-null.
        ModifyPhone = phone;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (sdcardTempFile != null)
            outState.putString("sdcardTempFile", sdcardTempFile.getPath());
    }

    /**
     * Starts this screen without extras; the data comes from the cached profile row.
     */
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, TabMyUserDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the profile rows and the two title icons.
        switch (v.getId()) {

            case R.id.v_avatar_rl:// 头像区域
                UpdateUserAvatar();
                break;
            case R.id.v_user_avatar_iv:// 头像
                UpdateUserAvatar();
                break;
            case R.id.v_user_my_sex_RL:// 修改性别
                ModifyGender();
                break;
            case R.id.v_user_my_address_RL:// 省市
                TabMyPrivonceCityActivity.launch(this, REQUESTCODE_SELECT_AREA);
                break;
            case R.id.v_user_school_RL:// 学校
                Intent intentSchool = new Intent(this, TabMySchoolChoiceActivity.class);
                startActivityForResult(intentSchool, REQUESTCODE_SELECT_SCHOOL);
                break;
            case R.id.v_user_class_RL:// 班级
                // Picking a class needs a school first. The check uses schoolName, but the picker
                // receives schoolID, so MSG_WHAT_SCHOOL sets both together.
                if (UtilMethod.isNull(userDetailBean_DB.schoolName))
                    Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT).show();
                else {
                    Intent intentClass = new Intent(this, TabMyClassChoiceActivity.class);
                    intentClass.putExtra("schoolID", userDetailBean_DB.schoolID);
                    startActivityForResult(intentClass, REQUESTCODE_SELECT_CLASS);
                }
                break;
            case R.id.v_ModifyPhoneNumber_RL:// 修改手机号码
                // Mirrors the rule used in loadview: "0" is passed when isSnsLogin is "0", and "1"
                // for any other value, null included.
                if ("0".equals(userDetailBean_DB.isSnsLogin)) {
                    ModifyPhone("0");
                } else {
                    ModifyPhone("1");
                }
                break;
            case R.id.v_ModifyPassword_RL:// 设置密码(修改密码)
                TabMyChangePwdActivity.launchActivity(this);
                break;
            case R.id.v_title_left_IV:// 返回
                onBackPressed();
                break;
            case R.id.v_title_right_IV: // 完成

                // An empty nickname blocks the save with a toast; no other field is checked before
                // posting.
                if (UtilMethod.isNull(userDetailBean_DB.name))
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                else {
                    SaveUserInfor();//保存用户信息
                }
                break;
        }
    }

    /**
     * 更改头像
     */
    private void UpdateUserAvatar() {
        // Both sheet entries create a fresh temp jpg in the external storage root, named with the
        // thread time, and set sdcardTempFile and mImageUri before starting, so the later crop and
        // upload steps find the file. The camera entry writes the photo into that file; the result
        // then goes through cropImageUri.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //用户显示拍照后的图片
                sdcardTempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
                //将拍照结果保存至sdcardTempFile的Uri中，不保留在相册中
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
                //获取拍照保存图片的Uri
                mImageUri = Uri.fromFile(sdcardTempFile);

                startActivityForResult(intent, TAKE_PICTURE);
            }
        }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                // The gallery picker is asked to crop square and write into the temp file itself,
                // so its result goes straight to httpUploadImag with no separate crop step.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                //用于保存路径下拍照后的图片
                sdcardTempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
                //获取拍照保存图片的Uri
                mImageUri = Uri.fromFile(sdcardTempFile);
                //此处方法和拍照的方法不同，在于下面这一句，为所选择的回传一个地址
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);  //直接将图片的Uri传入到下个Activity里面
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                startActivityForResult(intent, CHOOSE_PICTURE);
            }
        }).show();
    }

    /**
     * 保存用户信息
     */
    private void SaveUserInfor() {
        // Posts the whole bean to the profile endpoint; responseListener handles the reply and
        // errorListener comes from the base activity.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app.example/user/editprofile"), responseListener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                // The displayed sex text is mapped to a code: "男" becomes "1", "女" becomes "2",
                // and anything else, null included, becomes "0".
                String sex = null;
                if ("男".equals(userDetailBean_DB.sex)) {
                    sex = "1";
                } else if ("女".equals(userDetailBean_DB.sex)) {
                    sex = "2";
                } else {
                    sex = "0";
                }
                // Only IDs are sent for province, city, school and class; the names in the bean
                // serve the labels and the local cache.
                return new ApiParams().with("id", userDetailBean_DB.id)
                        .with("name", userDetailBean_DB.name)
                        .with("province_id", userDetailBean_DB.province_id)
                        .with("city_id", userDetailBean_DB.city_id)
                        .with("sex", sex)
                        .with("pic", userDetailBean_DB.pic)
                        .with("smallPic", userDetailBean_DB.smallPic)
                        .with("schoolID", userDetailBean_DB.schoolID)
                        .with("classID", userDetailBean_DB.classID)
                        .with("studentNumber", userDetailBean_DB.studentNumber);
            }
        }, true);
    }

    /**
     * 修改性别
     */
    private void ModifyGender() {
        // Either entry writes the bean and the label and sets isSave, even when the chosen value
        // equals the current one.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                userDetailBean_DB.sex = "男";
                v_my_sex.setText("男");
                isSave = true;
            }
        }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                userDetailBean_DB.sex = "女";
                v_my_sex.setText("女");
                isSave = true;
            }
        }).show();
    }

    /**
     * 修改手机
     *
     * @param isLongin
     */
    private void ModifyPhone(String isLongin) {
        //跳转到TabMyModifyBindPhoneActivity页面
        Intent intent = new Intent(this, TabMyModifyBindPhoneActivity.class);
        // Tells the phone screen which kind of login is in use, using the "0"/"1" value chosen in
        // onClick.
        intent.putExtra("isLongin", isLongin);
        startActivityForResult(intent, REQUESTCODE_MODIFY_PHONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_SELECT_AREA) {//所在省市
            if (privonceDate != null && cityDate != null)
                handler.sendEmptyMessage(MSG_WHAT_AREA);
            if (privonceDate != null && cityDate != null)
                handler.sendEmptyMessage(MSG_WHAT_AREA);
        } else if (requestCode == REQUESTCODE_SELECT_SCHOOL) {//学校
            if (schoolDate != null)
                handler.sendEmptyMessage(MSG_WHAT_SCHOOL);
        } else if (requestCode == REQUESTCODE_SELECT_CLASS) {//班级
            if (classDate != null)
                handler.sendEmptyMessage(MSG_WHAT_GRADE);
        } else if (requestCode == REQUESTCODE_MODIFY_PHONE) {//修改手机
            if (ModifyPhone != null) {
                handler.sendEmptyMessage(MSG_WHAT_PHONE);
            }
        } else if (requestCode == TAKE_PICTURE) {// 拍照返回
            if (resultCode == Activity.RESULT_OK) {
                // The crop reads from and writes back to the same temp file, so after CROP_PICTURE
                // the upload picks up the cropped image through mImageUri.
                cropImageUri(Uri.fromFile(sdcardTempFile), CROP_PICTURE);
            }
        } else if (requestCode == CROP_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                httpUploadImag();
            }
        } else if (requestCode == CHOOSE_PICTURE) {// 相册返回
            if (resultCode == Activity.RESULT_OK) {
                httpUploadImag();
            }
        }
    }

    /**
     * 上传图片
     */
    private void httpUploadImag() {
        // With no temp file chosen, nothing is sent. The request carries fixed values, including a
        // 100 by 100 thumbnail and quality 60, and the file is taken from mImageUri's path.
        if (mImageUri != null) {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("type", "0");
            paramMap.put("make_small", "1");
            paramMap.put("small_width", "100");
            paramMap.put("small_height", "100");
            paramMap.put("quality", "60");
            paramMap.put("file", new File(mImageUri.getPath()));

            finalHttpExecuteRequest(addUrlCommonParams("http://api.app.example/public/upfile"), paramMap, finalHttpResponse(), true);
        }
    }

    /**
     * On a successful reply, the avatar view shows the local file and the bean takes the server's
     * pic and smallPic paths. Setting isSave means the profile itself still has to be saved for
     * the new avatar to reach the server.
     */
    private BaseActivity.FinalHttpSuccess finalHttpResponse() {
        return new BaseActivity.FinalHttpSuccess() {

            @Override
            public void parseResponse(String response) {
                if (responseIsTrue(response)) {
                    UploadImgBean bean = gson.fromJson(response, UploadImgBean.class);
                    if (bean != null) {
                        displayImg(v_user_avatar_iv, mImageUri.toString());
                        userDetailBean_DB.pic = bean.pic.pic;
                        userDetailBean_DB.smallPic = bean.pic.smallPic;
                        isSave = true;
                    }
                }

            }
        };
    }

    /**
     * Handler message codes; they only need to differ from each other, since they are never
     * compared with request codes.
     */
    private final int MSG_WHAT_AREA = 1;
    private final int MSG_WHAT_SCHOOL = 2;
    private final int MSG_WHAT_GRADE = 3;
    private final int MSG_WHAT_PHONE = 4;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage updates the views on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_AREA://所在省市
                    // With province "A" and city "B" the label reads "A-B"; the IDs go into the
                    // bean for the request and the names for the cached display.
                    v_my_address.setText(new StringBuilder(String.valueOf(privonceDate.name)).append("-").append(cityDate.name).toString());
                    userDetailBean_DB.province_id = privonceDate.id;//得到省ID
                    userDetailBean_DB.city_id = cityDate.id;//得到市ID
                    userDetailBean_DB.addrProvince = privonceDate.name;
                    userDetailBean_DB.addrCity = cityDate.name;
                    isSave = true;
                    break;
                case MSG_WHAT_SCHOOL://学校
                    // The class was already cleared by setSchool_ClassDate, so only the school ID
                    // and name are copied here.
                    v_my_school.setText(schoolDate);
                    userDetailBean_DB.schoolID = schoolID;
                    userDetailBean_DB.schoolName = schoolDate;
                    isSave = true;
                    break;
                case MSG_WHAT_GRADE://班级
                    // Copies the stored class into the label and the bean; the empty-class case is
                    // handled in setGrade_ClassDate.
                    v_my_class.setText(classDate);
                    userDetailBean_DB.classID = classID;
                    userDetailBean_DB.className = classDate;
                    isSave = true;
                    break;
                case MSG_WHAT_PHONE://手机
                    // Shows the new number and keeps it in the bean, so the cached row written
                    // after a save holds it too.
                    v_my_modifyphonenumber.setText(ModifyPhone);
                    userDetailBean_DB.phone = ModifyPhone;
                    isSave = true;
                    break;
            }
        }
    };

    /**
     * 裁剪图片
     */
    private void cropImageUri(Uri uri, int requestCode) {
        // Asks the system cropper for a square, scaled JPEG written to the given uri. With
        // return-data false, the result lands in that file instead of a bitmap extra; the caller's
        // request code routes the result back through onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The Bundle key to store scaling information, if requested.
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false); // 设置为不返回数据
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图像格式
        intent.putExtra("noFaceDetection", true); // 头像识别功能(Boolean)

        startActivityForResult(intent, requestCode);
    }

    /**
     * Closes the progress dialog first. On success, the cache is cleared before one new row is
     * saved, so loadview's first-row read gets this profile next time.
     */
    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (responseIsTrue(response)) {
                    Toast.makeText(TabMyUserDetailActivity.this, "信息上传成功", Toast.LENGTH_SHORT).show();
                    fd.deleteAll(UserDetailStr_DB.class);
                    UserDetailStr_DB userDetailStr_DB = new UserDetailStr_DB();
                    userDetailStr_DB.setStr(gson.toJson(userDetailBean_DB));
                    fd.save(userDetailStr_DB);
                    isSave = false;
                }
                // Runs whether or not the server accepted the profile; the cache is only updated
                // on success.
                isSave = false;
                // The screen closes after any reply that reaches this listener, whether or not the
                // server accepted the profile.
                finish();

            }
        };
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // With unsaved edits a two-button dialog is shown. The first listener discards and
        // finishes; the second calls SaveUserInfor, and the screen then closes once
        // responseListener gets the reply.
        if (isSave) {//判断是否有修改
            DialogUtil.showTipExitDialog(this, getResources().getString(R.string.str_sure_userinfor), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //点击了“不保存”
                    DialogUtil.dismissDialog();
                    finish();
                    isSave = false;
                }
            }, getResources().getString(R.string.str_sure_userinforNo), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //点击了“保存”
                    SaveUserInfor();
                    DialogUtil.dismissDialog();
                    isSave = false;
                }
            }, getResources().getString(R.string.str_sure_userinforYes));
        } else {
            // With no edits pending, any open dialog is closed and the screen finishes at once.
            DialogUtil.dismissDialog();
            finish();
            isSave = false;
        }
    }
}
