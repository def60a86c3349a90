package com.ralrinex.msx.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.google.gson.Gson;
import com.ralrinex.msx.activity.bean.UserDetailBean;
import com.ralrinex.msx.db.bean.TabSyncStudyEBookStr_DB;
import com.ralrinex.msx.db.bean.UserDetailStr_DB;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.ralrinex.msx.activity.tab_error_topic.TabErrorTopicActivity;
import com.ralrinex.msx.activity.tab_mark.StudentMarkListActivity;
import com.ralrinex.msx.activity.tab_mark.StudentMarkResultActivity;
import com.ralrinex.msx.activity.tab_mark.TeacherMarkListActivity;
import com.ralrinex.msx.activity.tab_mark.TeacherMarkResultActivity;
import com.ralrinex.msx.activity.tab_my.TabMyActivity;
import com.ralrinex.msx.activity.tab_my.TabMyChangePwdActivity;
import com.ralrinex.msx.activity.tab_my.TabMySettingActivity;
import com.ralrinex.msx.activity.tab_syc_study.SyncMightRepeatedlyActivity;
import com.ralrinex.msx.activity.tab_syc_study.SyncStudyActivity;
import com.ralrinex.msx.activity.tab_syc_study.SyncTopicListActivity;
import com.ralrinex.msx.tab_ctb.activity.WrongListActivity;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** One test a job of the middle generation, each from the screen its manifest entry opens. */
@RunWith(RobolectricTestRunner.class)
public class MidJobsTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void runningTask() {
        // The bases name the top activity of the running task for page statistics.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.peldevo.msx", "com.ralrinex.msx.activity.Test");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
        // the afinal stand-in keeps its database open from test to test
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "msx.db");
        db.deleteAll(UserDetailStr_DB.class);
        db.deleteAll(TabSyncStudyEBookStr_DB.class);
    }

    static <T extends Activity> T open(Class<T> c, Intent extras) {
        Intent i = extras == null ? new Intent() : extras;
        i.setClass(RuntimeEnvironment.getApplication(), c);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // also lets the main-thread delays (postDelayed) come due
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** The stand-in server's user 10001, logged in as both generations keep it (profile with school, class, number). */
    static void logIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        AppMsgSharedpreferences.getInstance().saveLoginState(1);
        SharedPreferencesUtil.setSetting(app, "s_user_id", "10001");
        UserDetailStr_DB user = new UserDetailStr_DB();
        user.setStr(new String(Files.readAllBytes(Paths.get("stubs/server/data/v3/user/profile.json")), "UTF-8"));
        FinalDb.create(app, "msx.db").save(user);
    }

    /** Job 1: phone log-in (/user/login), then the profile (/v3/user/profile) is kept and the pager closes. */
    @Test
    public void phoneLogInKeepsTheUserAndProfile() {
        final LoginViewPagerActivity a = open(LoginViewPagerActivity.class, null);
        ((EditText) a.findViewById(R.id.v_login_phone_num_ET)).setText("13800000000");
        ((EditText) a.findViewById(R.id.v_login_phone_pw_ET)).setText("msx123");
        a.findViewById(R.id.v_login_IV).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("10001", SharedPreferencesUtil.getSetting(app, "s_user_id"));
        assertEquals("13800000000", SharedPreferencesUtil.getSetting(app, "s_user_phone_num"));
        UserDetailBean profile = new Gson().fromJson(FinalDb.create(app, "msx.db").findAll(UserDetailStr_DB.class).get(0).str, UserDetailBean.class);
        assertEquals("小明", profile.name);
    }

    /** Job 2: the error-topic tab shows the subjects of /v3/my-error; a subject with errors opens its list. */
    @Test
    public void errorTabOpensTheSubjectList() throws Exception {
        logIn();
        final TabErrorTopicActivity a = open(TabErrorTopicActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.error_maths_IV).isClickable();
            }
        });
        assertEquals("2", ((TextView) a.findViewById(R.id.drops)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.error_physics_drops).getVisibility());
        a.findViewById(R.id.error_maths_IV).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WrongListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("subjectID"));
    }

    /** Job 3: the student's paper list (/yjy/paper/my-report-v3); a marked paper opens its result (/yjy/paper/my-report-detail). */
    @Test
    public void studentPaperListOpensTheResult() throws Exception {
        logIn();
        final StudentMarkListActivity list = open(StudentMarkListActivity.class, null);
        final ListView lv = ((PullToRefreshPinnedSectionListView) list.findViewById(R.id.v_student_mark_LV)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null && lv.getAdapter().getCount() > 5;
            }
        });
        // rows: p2r header, "not handed in" header, the teacher's paper, divider, date header, the marked paper
        lv.performItemClick(null, 5, 5);
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(StudentMarkResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7001", next.getStringExtra("id"));
        final StudentMarkResultActivity result = open(StudentMarkResultActivity.class, next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "第一单元测试".equals(((TextView) result.findViewById(R.id.v_title_center_TV)).getText().toString());
            }
        });
        assertEquals("86", ((TextView) result.findViewById(R.id.v_my_score_TV)).getText().toString());
    }

    /** Job 4: the teacher-marked exams (/yjy/teacher/report); an exam opens its analysis (/yjy/teacher/report-detail). */
    @Test
    public void teacherExamListOpensTheAnalysis() throws Exception {
        logIn();
        final TeacherMarkListActivity list = open(TeacherMarkListActivity.class, null);
        final ListView lv = ((PullToRefreshPinnedSectionListView) list.findViewById(R.id.v_teacher_mark_LV)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null && lv.getAdapter().getCount() > 2;
            }
        });
        lv.performItemClick(null, 2, 2); // p2r header, date header, the exam
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherMarkResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8001", next.getStringExtra("reportID"));
        final TeacherMarkResultActivity result = open(TeacherMarkResultActivity.class, next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "108".equals(((TextView) result.findViewById(R.id.v_my_score_TV)).getText().toString());
            }
        });
        assertEquals("期中考试", ((TextView) result.findViewById(R.id.v_title_center_TV)).getText().toString());
        assertEquals("1280", ((TextView) result.findViewById(R.id.v_reference_number_TV)).getText().toString());
    }

    /** Job 5: the my tab shows the kept profile, its settings entry opens the settings; the password change posts /user/updatepasswd. */
    @Test
    public void myTabAndPasswordChange() throws Exception {
        logIn();
        final TabMyActivity my = open(TabMyActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "小明".equals(((TextView) my.findViewById(R.id.v_nickname_tv)).getText().toString());
            }
        });
        my.findViewById(R.id.v_setting_tv).performClick();
        assertEquals(TabMySettingActivity.class.getName(), Shadows.shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        final TabMyChangePwdActivity pwd = open(TabMyChangePwdActivity.class, null);
        ((EditText) pwd.findViewById(R.id.pwd_now)).setText("msx123");
        ((EditText) pwd.findViewById(R.id.pwd_new)).setText("msx456");
        ((EditText) pwd.findViewById(R.id.pwd_verif)).setText("msx456");
        pwd.findViewById(R.id.Modify_BT).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pwd.isFinishing();
            }
        });
        assertEquals(pwd.getString(R.string.str_pwd_modify_success), ShadowToast.getTextOfLatestToast());
    }

    /** Job 6: sync study loads the first grade's first textbook (/ebook/category, /ebook, /v3/ebook/contents); a chapter opens its two entries. */
    @Test
    public void syncStudyChapterOpensItsEntries() throws Exception {
        logIn();
        final SyncStudyActivity a = open(SyncStudyActivity.class, null);
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.v_sync_bookchapter_book_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        assertEquals("b701", SharedPreferencesUtil.getSetting(a, "SYNC_BOOK_ID"));
        View chapter = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("Unit 1 My name's Gina", ((TextView) chapter.findViewById(R.id.v_sync_section_name_tv)).getText().toString());
        list.performItemClick(chapter, 1, 0); // the header view is row 0
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(SyncMightRepeatedlyActivity.class.getName(), next.getComponent().getClassName());
        SyncMightRepeatedlyActivity entries = open(SyncMightRepeatedlyActivity.class, next);
        entries.findViewById(R.id.rl_sync_might).performClick();
        Intent topics = Shadows.shadowOf(entries).getNextStartedActivity();
        assertEquals(SyncTopicListActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals("c101", topics.getStringExtra("id"));
        assertEquals("1", topics.getStringExtra("type"));
        final SyncTopicListActivity list2 = open(SyncTopicListActivity.class, topics);
        final ListView items = (ListView) list2.findViewById(R.id.v_sync_topic_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items.getAdapter().getCount() == 2; // /ebook/contents-list, type 1
            }
        });
    }
}
