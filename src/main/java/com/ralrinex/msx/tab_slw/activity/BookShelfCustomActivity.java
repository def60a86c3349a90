/*
 * Creates a new bookshelf or edits an existing one. The user names the shelf and picks filter
 * values for type, content, publisher, series, grade, subject, edition and region, and the result
 * is saved to the server. Each filter is held in two forms. Parallel static name and id lists are
 * passed to picker screens as intent extras. Joined name and id strings are shown in the row
 * summaries and sent by the save request. initUI seeds both forms, either from a passed shelf bean
 * or from defaults. Tapping a row starts a picker for a result; onActivityResult then posts a
 * handler message, and the handler rebuilds that row's joined strings from the static lists
 * through StringBuffer and StringBufferList. Choosing the type "卷子" locks five rows and makes the
 * save send blanks for them. A successful save shows a toast, finishes, and sets static refresh
 * flags on other screens.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_slw.bean.BookShelfEditListBean;
import com.ralrinex.msx.tab_slw.bean.CustomBookShelfInfoListBean;
import com.ralrinex.msx.tab_slw.fragment.BooksModuleFragment;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *      功能：自定义书架
 */
@SuppressLint("ClickableViewAccessibility")
public class BookShelfCustomActivity extends BaseActivity implements View.OnClickListener {

      /**
       * Title bar views. The left image goes back, and the right image saves once onCreate gives
       * it the confirm drawable. The centre text shows the new-shelf or edit title, chosen by
       * whether shelfId is "0".
       */
      private ImageView v_title_left_IV;
      private TextView v_title_center_TV;
      private ImageView v_title_right_IV;
      /**
       * Shelf name input. Touching it makes its cursor visible. On save its text is checked for
       * emptiness, trimmed, validated and sent as shelfName.
       */
      private EditText v_bookshelfname_et;
      /**
       * One tappable row per filter, each routed to a picker by its view id in onClick. While the
       * type is "卷子", the content, publisher, series, version and area rows are disabled; the
       * type, grade and subject rows are never disabled by this class.
       */
      private RelativeLayout v_type_rl;
      private RelativeLayout v_content_rl;
      private RelativeLayout v_publisher_rl;
      private RelativeLayout v_series_rl;
      private RelativeLayout v_grade_rl;
      private RelativeLayout v_subject_rl;
      private RelativeLayout v_version_rl;
      private RelativeLayout v_area_rl;

      /**
       * Summary views on the right of each row, showing the joined names of the current selection.
       * The four declared here and the four below are all bound in initUI. Field names differ in
       * case from some view ids, so v_GradeAll_tv is bound to v_gradeAll_tv.
       */
      private TextView v_typeAll_tv;
      private TextView v_contentAll_tv;
      private TextView v_GradeAll_tv;
      private TextView v_SubjectAll_tv;

      /**
       * Captions of the five lockable rows. They turn grey (c_d0d0d0) while the type is "卷子", and
       * setTestPaper turns them back to c_black_neo.
       */
      private MyTextViewForTypefaceZH v_content_tv;
      private MyTextViewForTypefaceZH v_publisher_tv;
      private MyTextViewForTypefaceZH v_series_tv;
      private MyTextViewForTypefaceZH v_version_tv;
      private MyTextViewForTypefaceZH v_area_tv;

      /**
       * Summaries of four lockable rows. Like v_contentAll_tv, they are set to GONE while the type
       * is "卷子" and made VISIBLE again otherwise.
       */
      private TextView v_PublisherAll_tv;
      private TextView v_SeriesAll_tv;
      private TextView v_VersionAll_tv;
      private TextView v_AreaAll_tv;

      /**
       * Selected names per filter, index-aligned with the id lists below. They are static, so the
       * setSelect*List setters can replace them without an instance. initUI assigns fresh empty
       * lists each time the screen is created, which drops anything a previous instance left
       * behind.
       */
      private static ArrayList<String> typeListName = null;
      private static ArrayList<String> contentListName = null;
      private static ArrayList<String> publisherListName = null;
      private static ArrayList<String> seriesListName = null;
      private static ArrayList<String> gradeListName = null;
      private static ArrayList<String> subjectListName = null;
      private static ArrayList<String> versionListName = null;
      private static ArrayList<String> areaListName = null;

      /**
       * Selected ids, index-aligned with the name lists. An id of "0" together with the name "全部"
       * stands for the "all" choice. StringBufferList stops at the first "0" id and reduces the
       * joined id to "0" alone.
       */
      private static ArrayList<String> typeListId = null;
      private static ArrayList<String> contentListId = null;
      private static ArrayList<String> publisherListId = null;
      private static ArrayList<String> seriesListId = null;
      private static ArrayList<String> gradeListId = null;
      private static ArrayList<String> subjectListId = null;
      private static ArrayList<String> versionListId = null;
      private static ArrayList<String> areaListId = null;

      /**
       * Request codes for startActivityForResult. onActivityResult compares against these
       * constants by name, so the values only need to be distinct from one another.
       */
      private final int REQUESTCODE_SELECT_TYPE = 1;// 书架类型,区别选择后的返回结果
      private final int REQUESTCODE_SELECT_CONTENT = 2;// 书架包含内容类型
      private final int REQUESTCODE_SELECT_PUBLISHER = 3;// 出版社
      private final int REQUESTCODE_SELECT_SERIES = 4;// 丛书
      private final int REQUESTCODE_SELECT_GRADE = 5;// 年级
      private final int REQUESTCODE_SELECT_SUBJECT = 6;// 科目
      private final int REQUESTCODE_SELECT_VERSION = 7;// 版本
      private final int REQUESTCODE_SELECT_AREA = 8;// 地区

      /**
       * Handler message codes, one per filter. handleMessage maps each one to a StringBuffer type
       * index that is one lower, so MSG_WHAT_TYPE 1 becomes 0 and MSG_WHAT_AREA 8 becomes 7.
       */
      private final int MSG_WHAT_TYPE = 1;
      private final int MSG_WHAT_CONTENT = 2;
      private final int MSG_WHAT_PUBLISHER = 3;
      private final int MSG_WHAT_SERIES = 4;
      private final int MSG_WHAT_GRADE = 5;
      private final int MSG_WHAT_SUBJECT = 6;
      private final int MSG_WHAT_VERSION = 7;
      private final int MSG_WHAT_AREA = 8;

      /**
       * Scratch buffers that StringBufferList fills for the row being rebuilt. StringBuffer
       * replaces both with new instances on every call, so the text of one row never carries into
       * the next.
       */
      StringBuffer sbBufferName = null;
      StringBuffer sbBufferId = null;
      /**
       * Per-filter join buffers, created and read only in the edit branch of initUI to turn the
       * bean's lists into the name and id strings. When a new shelf is created they stay null, and
       * nothing reads them after initUI.
       */
      StringBuffer sbPublisherName = null;
      StringBuffer sbSeriesName = null;
      StringBuffer sbGradeName = null;
      StringBuffer sbSubjectName = null;
      StringBuffer sbVersionName = null;
      StringBuffer sbAreaName = null;

      StringBuffer sbPublisherId = null;
      StringBuffer sbSeriesId = null;
      StringBuffer sbGradeId = null;
      StringBuffer sbSubjectId = null;
      StringBuffer sbVersionId = null;
      StringBuffer sbAreaId = null;

      /**
       * Shelf id from the intent. "0" means a new shelf. It decides the title text and which
       * success toast is shown, and it is sent unchanged as shelfId on save. It must be present,
       * because onCreate calls equals on it.
       */
      private String shelfId = "";// 书架id
      /**
       * Joined display names per filter, separated by "、". They start as "", so the new-shelf
       * branch of initUI applies every default. StringBuffer also compares TypeName against "卷子"
       * to decide the row lock.
       */
      private String TypeName = "";
      private String contentName = "";
      private String publisherName = "";
      private String seriesName = "";
      private String gradeName = "";
      private String subjectName = "";
      private String versionName = "";
      private String areaName = "";

      /**
       * Joined ids per filter, separated by ",", for example "3,7", or "0" for all. onClick sends
       * exactly these strings as shelfType, content, publisher, series, grade, subject, edition
       * and region.
       */
      private String TypeId = "";
      private String contentId = "";
      private String publisherId = "";
      private String seriesId = "";
      private String gradeId = "";
      private String subjectId = "";
      private String versionId = "";
      private String areaId = "";

      /**
       * Shelf being edited, read from the serializable extra. It is null when the screen was
       * opened through launchActivity, and then initUI takes its defaults branch.
       */
      private CustomBookShelfInfoListBean customBookShelfInfo;
      /**
       * True unless the type is "卷子". It is cleared when that type is loaded or picked, and
       * setTestPaper sets it again. onClick uses it to choose between sending every stored id and
       * sending blanks for content, publisher, series, edition and region.
       */
      private boolean isTestPaper = true;

      /**
       * Reads both extras before initUI, because initUI branches on customBookShelfInfo. The title
       * depends only on whether shelfId equals "0".
       */
      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bookshelfcustom);

            // getStringExtra returns null when the extra is absent, and the equals call below
            // needs a value. Both static launch helpers put this extra.
            shelfId = getIntent().getStringExtra("shelfId");
            customBookShelfInfo = (CustomBookShelfInfoListBean) getIntent().getSerializableExtra("customBookShelfInfo");
            v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
            v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
            v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
            // Both title images share this activity's onClick, which tells them apart by view id.
            v_title_right_IV.setImageResource(R.drawable.btn_shujia_ok);

            v_title_left_IV.setOnClickListener(this);
            v_title_right_IV.setOnClickListener(this);
            if (shelfId.equals("0")) {
                  v_title_center_TV.setText(getResources().getText(R.string.new_bookshelf));
            } else {
                  v_title_center_TV.setText(getResources().getText(R.string.custom_bookshelf));
            }
            initUI();
      }

      /**
       * 初始化UI组件,设置监听
       */
      private void initUI() {
            // All views are bound before any text or enabled state is set, because the seeding
            // code further down writes into the summaries and locks rows.
            v_bookshelfname_et = (EditText) findViewById(R.id.v_bookshelfname_et);
            v_type_rl = (RelativeLayout) findViewById(R.id.v_type_rl);
            v_content_rl = (RelativeLayout) findViewById(R.id.v_content_rl);
            v_publisher_rl = (RelativeLayout) findViewById(R.id.v_publisher_rl);
            v_series_rl = (RelativeLayout) findViewById(R.id.v_series_rl);
            v_grade_rl = (RelativeLayout) findViewById(R.id.v_grade_rl);
            v_subject_rl = (RelativeLayout) findViewById(R.id.v_subject_rl);
            v_version_rl = (RelativeLayout) findViewById(R.id.v_version_rl);
            v_area_rl = (RelativeLayout) findViewById(R.id.v_area_rl);

            v_typeAll_tv = (TextView) findViewById(R.id.v_typeAll_tv);
            v_contentAll_tv = (TextView) findViewById(R.id.v_contentAll_tv);
            v_PublisherAll_tv = (TextView) findViewById(R.id.v_publisherAll_tv);
            v_SeriesAll_tv = (TextView) findViewById(R.id.v_seriesAll_tv);
            v_GradeAll_tv = (TextView) findViewById(R.id.v_gradeAll_tv);
            v_SubjectAll_tv = (TextView) findViewById(R.id.v_subjectAll_tv);
            v_VersionAll_tv = (TextView) findViewById(R.id.v_versionAll_tv);
            v_AreaAll_tv = (TextView) findViewById(R.id.v_areaAll_tv);

            v_content_tv = (MyTextViewForTypefaceZH) findViewById(R.id.v_content_tv);
            v_publisher_tv = (MyTextViewForTypefaceZH) findViewById(R.id.v_publisher_tv);
            v_series_tv = (MyTextViewForTypefaceZH) findViewById(R.id.v_series_tv);
            v_version_tv = (MyTextViewForTypefaceZH) findViewById(R.id.v_version_tv);
            v_area_tv = (MyTextViewForTypefaceZH) findViewById(R.id.v_area_tv);

            v_type_rl.setOnClickListener(this);
            v_content_rl.setOnClickListener(this);
            v_publisher_rl.setOnClickListener(this);
            v_series_rl.setOnClickListener(this);
            v_grade_rl.setOnClickListener(this);
            v_subject_rl.setOnClickListener(this);
            v_version_rl.setOnClickListener(this);
            v_area_rl.setOnClickListener(this);
            // Returning false lets the EditText still handle the touch normally (focus, cursor
            // placement). The listener only makes the cursor visible again.
            v_bookshelfname_et.setOnTouchListener(new View.OnTouchListener() {
                  @Override
                  public boolean onTouch(View v, MotionEvent event) {
                        v_bookshelfname_et.setCursorVisible(true);
                        return false;
                  }
            });

            // New empty lists replace the static references every time the screen is created. Both
            // seeding branches below then add to these lists.
            typeListName = new ArrayList<String>();
            contentListName = new ArrayList<String>();
            publisherListName = new ArrayList<String>();
            seriesListName = new ArrayList<String>();
            gradeListName = new ArrayList<String>();
            subjectListName = new ArrayList<String>();
            versionListName = new ArrayList<String>();
            areaListName = new ArrayList<String>();

            typeListId = new ArrayList<String>();
            contentListId = new ArrayList<String>();
            publisherListId = new ArrayList<String>();
            seriesListId = new ArrayList<String>();
            gradeListId = new ArrayList<String>();
            subjectListId = new ArrayList<String>();
            versionListId = new ArrayList<String>();
            areaListId = new ArrayList<String>();

            if (customBookShelfInfo != null) {//customBookShelfInfo传null时是建立新书架，传参数是修改自定义书架信息

                  //各个列表的StringBuffer和id
                  sbPublisherName = new StringBuffer();
                  sbSeriesName = new StringBuffer();
                  sbGradeName = new StringBuffer();
                  sbSubjectName = new StringBuffer();
                  sbVersionName = new StringBuffer();
                  sbAreaName = new StringBuffer();
                  sbPublisherId = new StringBuffer();
                  sbSeriesId = new StringBuffer();
                  sbGradeId = new StringBuffer();
                  sbSubjectId = new StringBuffer();
                  sbVersionId = new StringBuffer();
                  sbAreaId = new StringBuffer();

                  //初始化StringBuffer
                  sbPublisherName.setLength(0);
                  sbSeriesName.setLength(0);
                  sbGradeName.setLength(0);
                  sbSubjectName.setLength(0);
                  sbVersionName.setLength(0);
                  sbAreaName.setLength(0);
                  sbPublisherId.setLength(0);
                  sbSeriesId.setLength(0);
                  sbGradeId.setLength(0);
                  sbSubjectId.setLength(0);
                  sbVersionId.setLength(0);
                  sbAreaId.setLength(0);

                  // shelfType is tested with contains, in the order "0", "1", "2", and the first
                  // match wins. So a value holding "0" always gives "全部", even if it also holds
                  // other digits. A value with none of the three leaves the type lists empty and
                  // TypeId "".
                  v_bookshelfname_et.setText(customBookShelfInfo.shelfName);
                  if (customBookShelfInfo.shelfType.contains("0")) {
                        typeListName.add("全部");
                        v_typeAll_tv.setText("全部");
                        TypeId = "0";
                        typeListId.add("0");
                  } else if (customBookShelfInfo.shelfType.contains("1")) {
                        typeListName.add("卷子");
                        v_typeAll_tv.setText("卷子");
                        TypeId = "1";
                        typeListId.add("1");
                        // Seeding a "卷子" shelf applies the same lock that StringBuffer applies
                        // when that type is picked later: five rows disabled, captions greyed,
                        // summaries hidden, isTestPaper false.
                        v_content_rl.setEnabled(false);
                        v_publisher_rl.setEnabled(false);
                        v_series_rl.setEnabled(false);
                        v_version_rl.setEnabled(false);
                        v_area_rl.setEnabled(false);
                        v_content_tv.setTextColor(getResources().getColor(R.color.c_d0d0d0));
                        v_publisher_tv.setTextColor(getResources().getColor(R.color.c_d0d0d0));
                        v_series_tv.setTextColor(getResources().getColor(R.color.c_d0d0d0));
                        v_version_tv.setTextColor(getResources().getColor(R.color.c_d0d0d0));
                        v_area_tv.setTextColor(getResources().getColor(R.color.c_d0d0d0));
                        v_contentAll_tv.setVisibility(View.GONE);
                        v_PublisherAll_tv.setVisibility(View.GONE);
                        v_SeriesAll_tv.setVisibility(View.GONE);
                        v_VersionAll_tv.setVisibility(View.GONE);
                        v_AreaAll_tv.setVisibility(View.GONE);
                        isTestPaper = false;
                  } else if (customBookShelfInfo.shelfType.contains("2")) {
                        typeListName.add("图书");
                        v_typeAll_tv.setText("图书");
                        TypeId = "2";
                        typeListId.add("2");
                  }
                  // content is compared with exact equals. Codes "1" to "4" each map to one label.
                  // "1,2" or "2,1", and "3,4" or "4,3", become two entries and are stored in
                  // ascending order, so "2,1" becomes contentId "1,2". An empty content adds one
                  // empty name and one empty id. Any other value, such as "1,3", leaves the
                  // content lists empty and contentId "".
                  if (customBookShelfInfo.content.equals("1")) {
                        contentListName.add("包含知识讲解");
                        v_contentAll_tv.setText("包含知识讲解");
                        contentId = "1";
                        contentListId.add("1");
                  } else if (customBookShelfInfo.content.equals("2")) {
                        contentListName.add("包含练习测试");
                        v_contentAll_tv.setText("包含练习测试");
                        contentId = "2";
                        contentListId.add("2");
                  } else if (customBookShelfInfo.content.equals("3")) {
                        contentListName.add("仅知识讲解");
                        v_contentAll_tv.setText("仅知识讲解");
                        contentId = "3";
                        contentListId.add("3");
                  } else if (customBookShelfInfo.content.equals("4")) {
                        contentListName.add("仅练习测试");
                        v_contentAll_tv.setText("仅练习测试");
                        contentId = "4";
                        contentListId.add("4");
                  } else if (customBookShelfInfo.content.equals("1,2") || customBookShelfInfo.content.equals("2,1")) {
                        contentListName.add("包含知识讲解");
                        contentListName.add("包含练习测试");
                        v_contentAll_tv.setText("包含知识讲解、包含练习测试");
                        contentId = "1,2";
                        contentListId.add("1");
                        contentListId.add("2");
                  } else if (customBookShelfInfo.content.equals("3,4") || customBookShelfInfo.content.equals("4,3")) {
                        contentListName.add("仅知识讲解");
                        contentListName.add("仅练习测试");
                        v_contentAll_tv.setText("仅知识讲解、仅练习测试");
                        contentId = "3,4";
                        contentListId.add("3");
                        contentListId.add("4");
                  } else if (customBookShelfInfo.content.equals("")) {
                        contentListName.add("");
                        v_contentAll_tv.setText("");
                        contentId = "";
                        contentListId.add("");
                  }
                  // Entries with an empty infoId are skipped. An infoId of "0" throws away
                  // everything joined so far, writes "0" and "全部", keeps only that entry in the
                  // lists, and stops the loop. Other entries are appended, followed by "、" or ","
                  // unless the entry is at the last index. For example, ids ["5","9"] with names
                  // ["A","B"] give publisherId "5,9" and publisherName "A、B". Ids ["5","0"] end as
                  // "0" and "全部", with the lists holding only the second entry.
                  for (int i = 0; i < customBookShelfInfo.publisherList.size(); i++) {
                        if (!customBookShelfInfo.publisherList.get(i).infoId.equals("")) {
                              if (customBookShelfInfo.publisherList.get(i).infoId.equals("0")) {
                                    if (sbPublisherId.length() > 0) {
                                          sbPublisherId.delete(0, sbPublisherId.length());
                                    }
                                    if (sbPublisherName.length() > 0) {
                                          sbPublisherName.delete(0, sbPublisherName.length());
                                    }
                                    sbPublisherId.append("0");
                                    sbPublisherName.append("全部");
                                    publisherListName.clear();
                                    publisherListId.clear();
                                    // In the "all" case the list takes the bean entry's own name,
                                    // while the joined display text is always the literal "全部".
                                    publisherListName.add(customBookShelfInfo.publisherList.get(i).name);
                                    publisherListId.add(customBookShelfInfo.publisherList.get(i).infoId);
                                    break;
                              } else {
                                    publisherListName.add(customBookShelfInfo.publisherList.get(i).name);
                                    publisherListId.add(customBookShelfInfo.publisherList.get(i).infoId);
                                    if (i < customBookShelfInfo.publisherList.size() - 1) {
                                          sbPublisherName.append(customBookShelfInfo.publisherList.get(i).name + "、");
                                          sbPublisherId.append(customBookShelfInfo.publisherList.get(i).infoId + ",");
                                    } else {
                                          sbPublisherName.append(customBookShelfInfo.publisherList.get(i).name);
                                          sbPublisherId.append(customBookShelfInfo.publisherList.get(i).infoId);
                                    }
                              }
                        }
                  }
                  // The joined buffers become the strings that are shown and sent. With an empty
                  // publisherList both remain "".
                  publisherId = sbPublisherId.toString();
                  publisherName = sbPublisherName.toString();
                  v_PublisherAll_tv.setText(publisherName);
                  // Series, grade, subject, edition and region repeat the publisher rules. The
                  // only difference is that the list adds sit inside the separator branches, which
                  // gives the same result.
                  for (int i = 0; i < customBookShelfInfo.seriesList.size(); i++) {
                        if (!customBookShelfInfo.seriesList.get(i).infoId.equals("")) {
                              if (customBookShelfInfo.seriesList.get(i).infoId.equals("0")) {
                                    if (sbSeriesId.length() > 0) {
                                          sbSeriesId.delete(0, sbSeriesId.length());
                                    }
                                    if (sbSeriesName.length() > 0) {
                                          sbSeriesName.delete(0, sbSeriesName.length());
                                    }
                                    sbSeriesId.append("0");
                                    sbSeriesName.append("全部");
                                    seriesListName.clear();
                                    seriesListId.clear();
                                    seriesListName.add(customBookShelfInfo.seriesList.get(i).name);
                                    seriesListId.add(customBookShelfInfo.seriesList.get(i).infoId);
                                    break;
                              } else {
                                    if (i < customBookShelfInfo.seriesList.size() - 1) {
                                          sbSeriesName.append(customBookShelfInfo.seriesList.get(i).name + "、");
                                          sbSeriesId.append(customBookShelfInfo.seriesList.get(i).infoId + ",");
                                          seriesListName.add(customBookShelfInfo.seriesList.get(i).name);
                                          seriesListId.add(customBookShelfInfo.seriesList.get(i).infoId);
                                    } else {
                                          sbSeriesName.append(customBookShelfInfo.seriesList.get(i).name);
                                          sbSeriesId.append(customBookShelfInfo.seriesList.get(i).infoId);
                                          seriesListName.add(customBookShelfInfo.seriesList.get(i).name);
                                          seriesListId.add(customBookShelfInfo.seriesList.get(i).infoId);
                                    }
                              }
                        }
                  }
                  seriesId = sbSeriesId.toString();
                  seriesName = sbSeriesName.toString();
                  v_SeriesAll_tv.setText(seriesName);
                  // Grade ids are sent on save even when the type is "卷子", so this seeding matters
                  // for both request shapes.
                  for (int i = 0; i < customBookShelfInfo.gradeList.size(); i++) {
                        if (!customBookShelfInfo.gradeList.get(i).infoId.equals("")) {
                              if (customBookShelfInfo.gradeList.get(i).infoId.equals("0")) {
                                    if (sbGradeId.length() > 0) {
                                          sbGradeId.delete(0, sbGradeId.length());
                                    }
                                    if (sbGradeName.length() > 0) {
                                          sbGradeName.delete(0, sbGradeName.length());
                                    }
                                    sbGradeId.append("0");
                                    sbGradeName.append("全部");
                                    gradeListName.clear();
                                    gradeListId.clear();
                                    gradeListName.add(customBookShelfInfo.gradeList.get(i).name);
                                    gradeListId.add(customBookShelfInfo.gradeList.get(i).infoId);
                                    break;
                              } else {
                                    if (i < customBookShelfInfo.gradeList.size() - 1) {
                                          sbGradeName.append(customBookShelfInfo.gradeList.get(i).name + "、");
                                          sbGradeId.append(customBookShelfInfo.gradeList.get(i).infoId + ",");
                                          gradeListName.add(customBookShelfInfo.gradeList.get(i).name);
                                          gradeListId.add(customBookShelfInfo.gradeList.get(i).infoId);
                                    } else {
                                          sbGradeName.append(customBookShelfInfo.gradeList.get(i).name);
                                          sbGradeId.append(customBookShelfInfo.gradeList.get(i).infoId);
                                          gradeListName.add(customBookShelfInfo.gradeList.get(i).name);
                                          gradeListId.add(customBookShelfInfo.gradeList.get(i).infoId);
                                    }
                              }
                        }
                  }
                  gradeId = sbGradeId.toString();
                  gradeName = sbGradeName.toString();
                  v_GradeAll_tv.setText(gradeName);
                  // Subject, like grade, stays editable and is sent whatever the type.
                  for (int i = 0; i < customBookShelfInfo.subjectList.size(); i++) {
                        if (!customBookShelfInfo.subjectList.get(i).infoId.equals("")) {
                              if (customBookShelfInfo.subjectList.get(i).infoId.equals("0")) {
                                    if (sbSubjectId.length() > 0) {
                                          sbSubjectId.delete(0, sbSubjectId.length());
                                    }
                                    if (sbSubjectName.length() > 0) {
                                          sbSubjectName.delete(0, sbSubjectName.length());
                                    }
                                    sbSubjectId.append("0");
                                    sbSubjectName.append("全部");
                                    subjectListName.clear();
                                    subjectListId.clear();
                                    subjectListName.add(customBookShelfInfo.subjectList.get(i).name);
                                    subjectListId.add(customBookShelfInfo.subjectList.get(i).infoId);
                                    break;
                              } else {
                                    if (i < customBookShelfInfo.subjectList.size() - 1) {
                                          sbSubjectName.append(customBookShelfInfo.subjectList.get(i).name + "、");
                                          sbSubjectId.append(customBookShelfInfo.subjectList.get(i).infoId + ",");
                                          subjectListName.add(customBookShelfInfo.subjectList.get(i).name);
                                          subjectListId.add(customBookShelfInfo.subjectList.get(i).infoId);
                                    } else {
                                          sbSubjectName.append(customBookShelfInfo.subjectList.get(i).name);
                                          sbSubjectId.append(customBookShelfInfo.subjectList.get(i).infoId);
                                          subjectListName.add(customBookShelfInfo.subjectList.get(i).name);
                                          subjectListId.add(customBookShelfInfo.subjectList.get(i).infoId);
                                    }
                              }
                        }
                  }
                  subjectId = sbSubjectId.toString();
                  subjectName = sbSubjectName.toString();
                  v_SubjectAll_tv.setText(subjectName);
                  // editionList feeds the version fields, which are sent under the request key
                  // "edition".
                  for (int i = 0; i < customBookShelfInfo.editionList.size(); i++) {
                        if (!customBookShelfInfo.editionList.get(i).infoId.equals("")) {
                              if (customBookShelfInfo.editionList.get(i).infoId.equals("0")) {
                                    if (sbVersionId.length() > 0) {
                                          sbVersionId.delete(0, sbVersionId.length());
                                    }
                                    if (sbVersionName.length() > 0) {
                                          sbVersionName.delete(0, sbVersionName.length());
                                    }
                                    sbVersionId.append("0");
                                    sbVersionName.append("全部");
                                    versionListName.clear();
                                    versionListId.clear();
                                    versionListName.add(customBookShelfInfo.editionList.get(i).name);
                                    versionListId.add(customBookShelfInfo.editionList.get(i).infoId);
                                    break;
                              } else {
                                    if (i < customBookShelfInfo.editionList.size() - 1) {
                                          sbVersionName.append(customBookShelfInfo.editionList.get(i).name + "、");
                                          sbVersionId.append(customBookShelfInfo.editionList.get(i).infoId + ",");
                                          versionListName.add(customBookShelfInfo.editionList.get(i).name);
                                          versionListId.add(customBookShelfInfo.editionList.get(i).infoId);
                                    } else {
                                          sbVersionName.append(customBookShelfInfo.editionList.get(i).name);
                                          sbVersionId.append(customBookShelfInfo.editionList.get(i).infoId);
                                          versionListName.add(customBookShelfInfo.editionList.get(i).name);
                                          versionListId.add(customBookShelfInfo.editionList.get(i).infoId);
                                    }
                              }
                        }
                  }
                  versionId = sbVersionId.toString();
                  versionName = sbVersionName.toString();
                  v_VersionAll_tv.setText(versionName);
                  // regionList feeds the area fields, which are sent under the request key
                  // "region".
                  for (int i = 0; i < customBookShelfInfo.regionList.size(); i++) {
                        if (!customBookShelfInfo.regionList.get(i).infoId.equals("")) {
                              if (customBookShelfInfo.regionList.get(i).infoId.equals("0")) {
                                    if (sbAreaId.length() > 0) {
                                          sbAreaId.delete(0, sbAreaId.length());
                                    }
                                    if (sbAreaName.length() > 0) {
                                          sbAreaName.delete(0, sbAreaName.length());
                                    }
                                    sbAreaId.append("0");
                                    sbAreaName.append("全部");
                                    areaListName.clear();
                                    areaListId.clear();
                                    areaListName.add(customBookShelfInfo.regionList.get(i).name);
                                    areaListId.add(customBookShelfInfo.regionList.get(i).infoId);
                                    break;
                              } else {
                                    if (i < customBookShelfInfo.regionList.size() - 1) {
                                          sbAreaName.append(customBookShelfInfo.regionList.get(i).name + "、");
                                          sbAreaId.append(customBookShelfInfo.regionList.get(i).infoId + ",");
                                          areaListName.add(customBookShelfInfo.regionList.get(i).name);
                                          areaListId.add(customBookShelfInfo.regionList.get(i).infoId);
                                    } else {
                                          sbAreaName.append(customBookShelfInfo.regionList.get(i).name);
                                          sbAreaId.append(customBookShelfInfo.regionList.get(i).infoId);
                                          areaListName.add(customBookShelfInfo.regionList.get(i).name);
                                          areaListId.add(customBookShelfInfo.regionList.get(i).infoId);
                                    }
                              }
                        }
                  }
                  areaId = sbAreaId.toString();
                  areaName = sbAreaName.toString();
                  v_AreaAll_tv.setText(areaName);

                  // 若选为卷子，则不显示：内容、出版社、丛书、版本、地区
                  if (customBookShelfInfo.shelfType.contains("1")) {// 选了卷子
                        v_contentAll_tv.setVisibility(View.GONE);
                        v_PublisherAll_tv.setVisibility(View.GONE);
                        v_SeriesAll_tv.setVisibility(View.GONE);
                        v_VersionAll_tv.setVisibility(View.GONE);
                        v_AreaAll_tv.setVisibility(View.GONE);
                  } else {
                        // This pass decides visibility from contains("1") alone, independently of
                        // which type branch matched above. It does not change the enabled state of
                        // any row.
                        v_contentAll_tv.setVisibility(View.VISIBLE);
                        v_PublisherAll_tv.setVisibility(View.VISIBLE);
                        v_SeriesAll_tv.setVisibility(View.VISIBLE);
                        v_VersionAll_tv.setVisibility(View.VISIBLE);
                        v_AreaAll_tv.setVisibility(View.VISIBLE);
                  }
            } else {
                  // When a new shelf is created, every name field still holds its initial "" here,
                  // so each condition holds and each filter gets a default. Type, publisher,
                  // series, grade, subject, version and area become "全部" with id "0". Content
                  // becomes "包含知识讲解" with id "1". Each list receives exactly one entry.
                  if (TypeName == null || "".equals(TypeName)) {
                        TypeId = "0";
                        typeListId.add("0");
                        typeListName.add("全部");
                        v_typeAll_tv.setText("全部");
                  }
                  if (contentName == null || "".equals(contentName)) {
                        contentId = "1";
                        contentListId.add("1");
                        contentListName.add("包含知识讲解");
                        v_contentAll_tv.setText("包含知识讲解");
                  }
                  if (publisherName == null || "".equals(publisherName)) {
                        publisherId = "0";
                        publisherListId.add("0");
                        publisherListName.add("全部");
                        v_PublisherAll_tv.setText("全部");
                  }
                  if (seriesName == null || "".equals(seriesName)) {
                        seriesId = "0";
                        seriesListId.add("0");
                        seriesListName.add("全部");
                        v_SeriesAll_tv.setText("全部");
                  }
                  if (gradeName == null || "".equals(gradeName)) {
                        gradeId = "0";
                        gradeListId.add("0");
                        gradeListName.add("全部");
                        v_GradeAll_tv.setText("全部");
                  }
                  if (subjectName == null || "".equals(subjectName)) {
                        subjectId = "0";
                        subjectListId.add("0");
                        subjectListName.add("全部");
                        v_SubjectAll_tv.setText("全部");
                  }
                  if (versionName == null || "".equals(versionName)) {
                        versionId = "0";
                        versionListId.add("0");
                        versionListName.add("全部");
                        v_VersionAll_tv.setText("全部");
                  }
                  if (areaName == null || "".equals(areaName)) {
                        areaId = "0";
                        areaListId.add("0");
                        areaListName.add("全部");
                        v_AreaAll_tv.setText("全部");
                  }
            }
      }

      /**
       * Opens the screen without a shelf bean, so initUI uses defaults. Pass "0" to get the
       * new-shelf title and the creation toast.
       */
      public static void launchActivity(Activity activity, String shelfId) {
            Intent intent = new Intent(activity, BookShelfCustomActivity.class);
            intent.putExtra("shelfId", shelfId);
            activity.startActivity(intent);
      }

      /**
       * Opens the screen with a shelf bean, put into a Bundle as a Serializable, so initUI
       * prefills the fields from it. Any shelfId other than "0" gives the edit title and is sent
       * back on save.
       */
      public static void launch(Activity activity, String shelfId, CustomBookShelfInfoListBean customBookShelfInfo) {
            Intent intent = new Intent(activity, BookShelfCustomActivity.class);
            intent.putExtra("shelfId", shelfId);
            Bundle bundle=new Bundle();
            bundle.putSerializable("customBookShelfInfo", customBookShelfInfo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
      }

      /**
       * These setters store the passed list references themselves; they do not copy them. The new
       * lists are shown only when the handler next rebuilds the matching row, which
       * onActivityResult triggers for that row's request code.
       */
      public static void setSelectTypeList(ArrayList<String> arrayListName, ArrayList<String> arrayListId) {
            typeListName = arrayListName;
            typeListId = arrayListId;
      }

      public static void setSelectContentList(ArrayList<String> arrayListName, ArrayList<String> arrayListId) {
            contentListName = arrayListName;
            contentListId = arrayListId;
      }

      public static void setSelectPulisherList(ArrayList<String> arrayListName, ArrayList<String> arrayListId) {
            publisherListName = arrayListName;
            publisherListId = arrayListId;
      }

      public static void setSelectSeriesList(ArrayList<String> arrayListName, ArrayList<String> arrayListId) {
            seriesListName = arrayListName;
            seriesListId = arrayListId;
      }

      /**
       * Grade and subject lists stay meaningful under "卷子", because the save request still sends
       * their ids.
       */
      public static void setSelectGradeList(ArrayList<String> arrayListName, ArrayList<String> arrayListId) {
            gradeListName = arrayListName;
            gradeListId = arrayListId;
      }

      public static void setSelectSubjectList(ArrayList<String> arrayListName, ArrayList<String> arrayListId) {
            subjectListName = arrayListName;
            subjectListId = arrayListId;
      }

      public static void setSelectVersionList(ArrayList<String> arrayListName, ArrayList<String> arrayListId) {
            versionListName = arrayListName;
            versionListId = arrayListId;
      }

      public static void setSelectAreaList(ArrayList<String> arrayListName, ArrayList<String> arrayListId) {
            areaListName = arrayListName;
            areaListId = arrayListId;
      }

      /**
       * Both picker intents are built on every click, although at most one is started, and
       * title-bar clicks use neither.
       */
      @Override
      public void onClick(View v) {
            Intent intentchoose = new Intent(BookShelfCustomActivity.this, BookShelfTypeChooseActivity.class);
            Intent intentselect = new Intent(BookShelfCustomActivity.this, BookShelfTypeSelectActivity.class);
            switch (v.getId()) {
                  case R.id.v_title_left_IV:
                        onBackPressed();
                        break;
                  case R.id.v_title_right_IV:
                        // Emptiness is checked on the untrimmed text. If the check fails, the
                        // field is cleared, a toast asks for a name, and nothing is sent.
                        if (UtilMethod.isEmptyString(v_bookshelfname_et.getText().toString())) {
                              // 判断输入内容是否为空，若为空，提示，并从头开始输入
                              v_bookshelfname_et.setText("");
                              ToastDialog.getInstance(BookShelfCustomActivity.this).show
                                      (R.string.write_shelfName);
                        } else {
                              // The trimmed name is what gets validated and sent. Only the first
                              // request branch writes it back into the field.
                              String shelfName = v_bookshelfname_et.getText().toString().trim();
                              if (UtilMethod.isMatchingNumLettersChineseSpace(shelfName)) {
                                    // 字符串由数字、中文、不限位数
                                    if (isTestPaper == true) {
                                          v_bookshelfname_et.setText(shelfName);
                                          // 调用添加书架接口,shelfId值为0表新建 非0则为编辑
                                          HashMap<String, String> hashMap = new HashMap<>();
                                          hashMap.put("shelfId", shelfId);
                                          hashMap.put("shelfName", shelfName);
                                          hashMap.put("shelfType", TypeId);
                                          hashMap.put("content", contentId);
                                          hashMap.put("publisher", publisherId);
                                          hashMap.put("series", seriesId);
                                          hashMap.put("grade", gradeId);
                                          hashMap.put("subject", subjectId);
                                          hashMap.put("edition", versionId);
                                          hashMap.put("region", areaId);
                                          // The progress dialog is handed to the request. On
                                          // success, responseResult parses the reply, shows a
                                          // toast and finishes. On failure, only
                                          // errorBean.errorMsg is shown, and the screen stays
                                          // open.
                                          noHttpRequest.postStringRequest("https://api.bookshelf.example/booknet/book/edit-book-shelf", hashMap,
                                                  HttpProgressDialog.createDialog(BookShelfCustomActivity.this),
                                                  new NoHttpRequest.HttpResult() {
                                                        @Override
                                                        public void responseSuccess(String renponseStr) {
                                                              responseResult(renponseStr);
                                                        }

                                                        @Override
                                                        public void responseFail(NoHttpRequest.ResultErrorBean
                                                                                         errorBean) {
                                                              ToastUtil.showToast(BookShelfCustomActivity.this,
                                                                      errorBean.errorMsg);
                                                        }
                                                  });
                                    } else {
                                          // 调用添加书架接口,shelfId值为0表新建 非0则为编辑
                                          HashMap<String, String> hashMap = new HashMap<>();
                                          // Type "卷子": only shelfType, grade and subject carry
                                          // stored ids. Content, publisher, series, edition and
                                          // region are sent as "" whatever their stored values.
                                          hashMap.put("shelfId", shelfId);
                                          hashMap.put("shelfName", shelfName);
                                          hashMap.put("shelfType", TypeId);
                                          hashMap.put("content", "");
                                          hashMap.put("publisher", "");
                                          hashMap.put("series", "");
                                          hashMap.put("grade", gradeId);
                                          hashMap.put("subject", subjectId);
                                          hashMap.put("edition", "");
                                          hashMap.put("region", "");
                                          noHttpRequest.postStringRequest("https://api.bookshelf.example/booknet/book/edit-book-shelf", hashMap,
                                                  HttpProgressDialog.createDialog(BookShelfCustomActivity.this),
                                                  new NoHttpRequest.HttpResult() {
                                                        @Override
                                                        public void responseSuccess(String renponseStr) {
                                                              responseResult(renponseStr);
                                                        }

                                                        @Override
                                                        public void responseFail(NoHttpRequest.ResultErrorBean
                                                                                         errorBean) {
                                                              ToastUtil.showToast(BookShelfCustomActivity.this,
                                                                      errorBean.errorMsg);
                                                        }
                                                  });
                                    }
                              } else {
                                    // 不符合；只能由数字、字母和中文组成!
                                    ToastUtil.showToast(getApplicationContext(), "书架名称只能由数字、字母和中文组成");
                              }
                        }
                        break;
                  case R.id.v_type_rl:
                        // The type and content rows both use BookShelfTypeSelectActivity, which is
                        // told which one by select_type "1" or "2". The current static lists go
                        // with it as the arraylistName and arraylistId extras.
                        intentselect.putExtra("select_type", "1");
                        intentselect.putStringArrayListExtra("arraylistName", typeListName);
                        intentselect.putStringArrayListExtra("arraylistId", typeListId);
                        startActivityForResult(intentselect, REQUESTCODE_SELECT_TYPE);
                        break;
                  case R.id.v_content_rl:
                        intentselect.putExtra("select_type", "2");
                        intentselect.putStringArrayListExtra("arraylistName", contentListName);
                        intentselect.putStringArrayListExtra("arraylistId", contentListId);
                        startActivityForResult(intentselect, REQUESTCODE_SELECT_CONTENT);
                        break;
                  // 选择出版社
                  case R.id.v_publisher_rl:
                        // The other six rows share BookShelfTypeChooseActivity. It is told which
                        // filter by commonId, from "0" for publisher to "5" for area, and also
                        // receives shelfId and the current lists.
                        intentchoose.putExtra("commonId", "0");
                        intentchoose.putExtra("shelfId", shelfId);
                        intentchoose.putStringArrayListExtra("arraylistName", publisherListName);
                        intentchoose.putStringArrayListExtra("arraylistId", publisherListId);
                        startActivityForResult(intentchoose, REQUESTCODE_SELECT_PUBLISHER);
                        break;
                  // 选择丛书系列
                  case R.id.v_series_rl:
                        intentchoose.putExtra("commonId", "1");
                        intentchoose.putExtra("shelfId", shelfId);
                        intentchoose.putStringArrayListExtra("arraylistName", seriesListName);
                        intentchoose.putStringArrayListExtra("arraylistId", seriesListId);
                        startActivityForResult(intentchoose, REQUESTCODE_SELECT_SERIES);
                        break;
                  // 选择年级
                  case R.id.v_grade_rl:
                        intentchoose.putExtra("commonId", "2");
                        intentchoose.putExtra("shelfId", shelfId);
                        intentchoose.putStringArrayListExtra("arraylistName", gradeListName);
                        intentchoose.putStringArrayListExtra("arraylistId", gradeListId);
                        startActivityForResult(intentchoose, REQUESTCODE_SELECT_GRADE);
                        break;
                  // 选择科目
                  case R.id.v_subject_rl:
                        intentchoose.putExtra("commonId", "3");
                        intentchoose.putExtra("shelfId", shelfId);
                        intentchoose.putStringArrayListExtra("arraylistName", subjectListName);
                        intentchoose.putStringArrayListExtra("arraylistId", subjectListId);
                        startActivityForResult(intentchoose, REQUESTCODE_SELECT_SUBJECT);
                        break;
                  // 选择版本
                  case R.id.v_version_rl:
                        intentchoose.putExtra("commonId", "4");
                        intentchoose.putExtra("shelfId", shelfId);
                        intentchoose.putStringArrayListExtra("arraylistName", versionListName);
                        intentchoose.putStringArrayListExtra("arraylistId", versionListId);
                        startActivityForResult(intentchoose, REQUESTCODE_SELECT_VERSION);
                        break;
                  // 选择地区
                  case R.id.v_area_rl:
                        intentchoose.putExtra("commonId", "5");
                        intentchoose.putExtra("shelfId", shelfId);
                        intentchoose.putStringArrayListExtra("arraylistName", areaListName);
                        intentchoose.putStringArrayListExtra("arraylistId", areaListId);
                        startActivityForResult(intentchoose, REQUESTCODE_SELECT_AREA);
                        break;
                  default:
                        break;
            }
      }

      /**
       * 将【内容，出版社，丛书，版本，地区】栏恢复到未设置状态：同时可点击；并都显示
       */
      private void setTestPaper() {
            // Sets isTestPaper back to true. The summary texts are not changed, so a summary shows
            // again with the text it held before the lock.
            v_content_rl.setEnabled(true);
            v_publisher_rl.setEnabled(true);
            v_series_rl.setEnabled(true);
            v_version_rl.setEnabled(true);
            v_area_rl.setEnabled(true);
            v_content_tv.setTextColor(getResources().getColor(R.color.c_black_neo));
            v_publisher_tv.setTextColor(getResources().getColor(R.color.c_black_neo));
            v_series_tv.setTextColor(getResources().getColor(R.color.c_black_neo));
            v_version_tv.setTextColor(getResources().getColor(R.color.c_black_neo));
            v_area_tv.setTextColor(getResources().getColor(R.color.c_black_neo));
            v_contentAll_tv.setVisibility(View.VISIBLE);
            v_PublisherAll_tv.setVisibility(View.VISIBLE);
            v_SeriesAll_tv.setVisibility(View.VISIBLE);
            v_VersionAll_tv.setVisibility(View.VISIBLE);
            v_AreaAll_tv.setVisibility(View.VISIBLE);
            isTestPaper = true;
      }

      /**
       * Joins the name list into sbBufferName with "、" and the id list into sbBufferId with ",".
       * The caller must have just reset both buffers. If either list is null, it returns and both
       * stay empty. Empty entries are skipped. The two lists are walked separately: the name loop
       * stops at "全部" and the id loop stops at "0".
       */
      private void StringBufferList(ArrayList<String> arrayListName, ArrayList<String> arrayListId) {
            if (arrayListId == null || arrayListName == null) {
                  return;
            }
            for (int i = 0; i < arrayListName.size(); i++) {
                  if (!arrayListName.get(i).equals("")) {
                        // A "全部" name clears what was joined and stops the loop. For example,
                        // names ["A","全部"] first give "A、" and then end as just "全部".
                        if (arrayListName.get(i).equals("全部")) {
                              if (sbBufferName.length() > 0) {
                                    sbBufferName.delete(0, sbBufferName.length());
                              }
                              sbBufferName.append("全部");
                              break;
                        } else {
                              if (i < arrayListName.size() - 1) {
                                    // The separator depends on the index, not on what follows. For
                                    // example, names ["A","B"] give "A、B", and ids ["3","7"] give
                                    // "3,7".
                                    sbBufferName.append(arrayListName.get(i) + "、");
                              } else {
                                    sbBufferName.append(arrayListName.get(i));
                              }
                        }
                  }
            }
            for (int i = 0; i < arrayListId.size(); i++) {
                  if (!arrayListId.get(i).equals("")) {
                        // The id walk mirrors the name walk, with "0" as the "all" marker, so ids
                        // ["4","0"] end as "0".
                        if (arrayListId.get(i).equals("0")) {
                              if (sbBufferId.length() > 0) {
                                    sbBufferId.delete(0, sbBufferId.length());
                              }
                              sbBufferId.append("0");
                              break;
                        } else {
                              if (i < arrayListId.size() - 1) {
                                    sbBufferId.append(arrayListId.get(i) + ",");
                              } else {
                                    sbBufferId.append(arrayListId.get(i));
                              }
                        }
                  }
            }
      }

      /**
       * Rebuilds one row from its static lists and stores the joined name and id in that filter's
       * fields. The type index runs from 0 for type to 7 for area, in the order the handler uses.
       * The buffers are recreated on each call.
       */
      private void StringBuffer(TextView textView, int type) {
            sbBufferName = new StringBuffer();
            sbBufferId = new StringBuffer();
            sbBufferName.setLength(0);
            sbBufferId.setLength(0);
            switch (type) {
                  case 0:
                        StringBufferList(typeListName, typeListId);
                        TypeName = sbBufferName.toString();
                        TypeId = sbBufferId.toString();
                        // If the type result is empty, the rows are unlocked and the summary is
                        // blanked. An exact match with "卷子" locks the rows. Any other value,
                        // including "全部", "图书" or a joined pair such as "卷子、图书", unlocks them
                        // through setTestPaper.
                        if (!TypeName.equals("") && !TypeId.equals("")) {
                              if (TypeName.equals("卷子")) {
                                    v_content_rl.setEnabled(false);
                                    v_publisher_rl.setEnabled(false);
                                    v_series_rl.setEnabled(false);
                                    v_version_rl.setEnabled(false);
                                    v_area_rl.setEnabled(false);
                                    v_content_tv.setTextColor(getResources().getColor(R.color.c_d0d0d0));
                                    v_publisher_tv.setTextColor(getResources().getColor(R.color.c_d0d0d0));
                                    v_series_tv.setTextColor(getResources().getColor(R.color.c_d0d0d0));
                                    v_version_tv.setTextColor(getResources().getColor(R.color.c_d0d0d0));
                                    v_area_tv.setTextColor(getResources().getColor(R.color.c_d0d0d0));
                                    v_contentAll_tv.setVisibility(View.GONE);
                                    v_PublisherAll_tv.setVisibility(View.GONE);
                                    v_SeriesAll_tv.setVisibility(View.GONE);
                                    v_VersionAll_tv.setVisibility(View.GONE);
                                    v_AreaAll_tv.setVisibility(View.GONE);
                                    isTestPaper = false;
                              } else {
                                    setTestPaper();
                              }
                              textView.setText(TypeName);
                        } else {
                              setTestPaper();
                              textView.setText("");
                        }
                        break;
                  case 1:
                        // Content needs only a non-empty name to show its text, and its id is
                        // stored as it came.
                        StringBufferList(contentListName, contentListId);
                        contentName = sbBufferName.toString();
                        contentId = sbBufferId.toString();
                        if (!contentName.equals("")) {
                              textView.setText(contentName);
                        } else {
                              textView.setText("");
                        }
                        break;
                  case 2:
                        // The remaining rows show text only when both the name and the id are
                        // non-empty. Either way the fields take the joined strings, which may be
                        // "", and these are what the save request sends.
                        StringBufferList(publisherListName, publisherListId);
                        publisherName = sbBufferName.toString();
                        publisherId = sbBufferId.toString();
                        if (!publisherName.equals("") && !publisherId.equals("")) {
                              textView.setText(publisherName);
                        } else {
                              textView.setText("");
                        }
                        break;
                  case 3:
                        StringBufferList(seriesListName, seriesListId);
                        seriesName = sbBufferName.toString();
                        seriesId = sbBufferId.toString();
                        if (!seriesName.equals("") && !seriesId.equals("")) {
                              textView.setText(seriesName);
                        } else {
                              textView.setText("");
                        }
                        break;
                  case 4:
                        StringBufferList(gradeListName, gradeListId);
                        gradeName = sbBufferName.toString();
                        gradeId = sbBufferId.toString();
                        if (!gradeName.equals("") && !gradeId.equals("")) {
                              textView.setText(gradeName);
                        } else {
                              textView.setText("");
                        }
                        break;
                  case 5:
                        StringBufferList(subjectListName, subjectListId);
                        subjectName = sbBufferName.toString();
                        subjectId = sbBufferId.toString();
                        if (!subjectName.equals("") && !subjectId.equals("")) {
                              textView.setText(subjectName);
                        } else {
                              textView.setText("");
                        }
                        break;
                  case 6:
                        StringBufferList(versionListName, versionListId);
                        versionName = sbBufferName.toString();
                        versionId = sbBufferId.toString();
                        if (!versionName.equals("") && !versionId.equals("")) {
                              textView.setText(versionName);
                        } else {
                              textView.setText("");
                        }
                        break;
                  case 7:
                        StringBufferList(areaListName, areaListId);
                        areaName = sbBufferName.toString();
                        areaId = sbBufferId.toString();
                        if (!areaName.equals("") && !areaId.equals("")) {
                              textView.setText(areaName);
                        } else {
                              textView.setText("");
                        }
                        break;
            }
      }

      /**
       * resultCode and data are not read. Any return from a picker, including backing out of it,
       * rebuilds the row from whatever the static lists hold. The work is posted to the handler
       * instead of being done inline.
       */
      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUESTCODE_SELECT_TYPE) {
                  handler.sendEmptyMessage(MSG_WHAT_TYPE);
            } else if (requestCode == REQUESTCODE_SELECT_CONTENT) {
                  handler.sendEmptyMessage(MSG_WHAT_CONTENT);
            } else if (requestCode == REQUESTCODE_SELECT_PUBLISHER) {
                  handler.sendEmptyMessage(MSG_WHAT_PUBLISHER);
            } else if (requestCode == REQUESTCODE_SELECT_SERIES) {
                  handler.sendEmptyMessage(MSG_WHAT_SERIES);
            } else if (requestCode == REQUESTCODE_SELECT_GRADE) {
                  handler.sendEmptyMessage(MSG_WHAT_GRADE);
            } else if (requestCode == REQUESTCODE_SELECT_SUBJECT) {
                  handler.sendEmptyMessage(MSG_WHAT_SUBJECT);
            } else if (requestCode == REQUESTCODE_SELECT_VERSION) {
                  handler.sendEmptyMessage(MSG_WHAT_VERSION);
            } else if (requestCode == REQUESTCODE_SELECT_AREA) {
                  handler.sendEmptyMessage(MSG_WHAT_AREA);
            }
      }

      /**
       * A Handler built with the no-argument constructor uses the looper of the thread that
       * creates it. Here that is the thread constructing the activity, so handleMessage runs on
       * the UI thread after onActivityResult returns. Unknown codes fall through and do nothing.
       */
      private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                  switch (msg.what) {
                        case MSG_WHAT_TYPE:
                              StringBuffer(v_typeAll_tv, 0);
                              break;
                        case MSG_WHAT_CONTENT:
                              StringBuffer(v_contentAll_tv, 1);
                              break;
                        case MSG_WHAT_PUBLISHER:
                              StringBuffer(v_PublisherAll_tv, 2);
                              break;
                        case MSG_WHAT_SERIES:
                              StringBuffer(v_SeriesAll_tv, 3);
                              break;
                        case MSG_WHAT_GRADE:
                              StringBuffer(v_GradeAll_tv, 4);
                              break;
                        case MSG_WHAT_SUBJECT:
                              StringBuffer(v_SubjectAll_tv, 5);
                              break;
                        case MSG_WHAT_VERSION:
                              StringBuffer(v_VersionAll_tv, 6);
                              break;
                        case MSG_WHAT_AREA:
                              StringBuffer(v_AreaAll_tv, 7);
                              break;
                  }
            }
      };

      /**
       * Created together with the activity instance, so it is ready for the first save.
       */
      NoHttpRequest noHttpRequest= new NoHttpRequest();
      /**
       * Parses the reply into BookShelfEditListBean with gson. It shows the create or modify toast
       * depending on whether shelfId is "0", then calls finish(). finish() only schedules the
       * close, so the statements after it still run. They copy the saved shelf's id and name from
       * bookShelfInfo into static fields and set the refresh flags that other screens read.
       */
      private void responseResult(String renponseStr) {
            BookShelfEditListBean bookShelfEditListBean= gson.fromJson(renponseStr, BookShelfEditListBean.class);

            ToastDialog.getInstance(BookShelfCustomActivity.this).show
                    (shelfId.equals("0") ? R.string.create_shelfOk : R.string.modify_shelfOk);
            finish();

            // Concatenating with "" turns bookShelfInfo.shelfId into a String, whatever its
            // declared type.
            BooksModuleFragment.shelfId=""+bookShelfEditListBean.bookShelfInfo.shelfId;
            BooksModuleFragment.shelfName=bookShelfEditListBean.bookShelfInfo.shelfName;
            BooksModuleFragment.isRefreshBookrackList=true;
            BookShelfViewActivity.isFound=true;
      }
}
