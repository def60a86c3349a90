/*
 * Robolectric tests that run each older screen through its real lifecycle and check what a user
 * would see: list rows, toasts, started intents, activity results and pictures. One StubServerRule
 * instance lives for the whole class. Before each test, setUp turns off one SDK-sandbox flag and
 * stores user id 10001. The helpers open an activity from an intent, poll the main looper until a
 * condition holds, and reach a PullDownListView's inner list and its plain adapter. Most
 * asynchronous results are awaited with waitFor; the tests that swap the default
 * uncaught-exception handler restore it in a finally block.
 */
package com.peldevo.msx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ExpandableListView;

import com.peldevo.msx.activity.BookDetailsActivity;
import com.peldevo.msx.activity.ChangePwdActivity;
import com.peldevo.msx.activity.ClassChoiceActivity;
import com.peldevo.msx.activity.EBookFilterActivity;
import com.peldevo.msx.activity.EBookProblemSetsActivity;
import com.peldevo.msx.activity.FullViewPictureActivity;
import com.peldevo.msx.activity.MainActivity;
import com.peldevo.msx.activity.MarkingActivity;
import com.peldevo.msx.activity.MarkingEasySearchActivity;
import com.peldevo.msx.activity.MarkingEasySearchResultActivity;
import com.peldevo.msx.activity.MarkingResultActivity;
import com.peldevo.msx.activity.MarkingSubjectAnalysisActivity;
import com.peldevo.msx.activity.MySubjectDetailsActivity;
import com.peldevo.msx.activity.OneFullViewActivity;
import com.peldevo.msx.activity.RankingList_MyActivity;
import com.peldevo.msx.activity.StartActivity;
import com.peldevo.msx.activity.TabEBookActivity;
import com.peldevo.msx.activity.TabMyActivity;
import com.peldevo.msx.activity.TabMy_MyAnswerActivity;
import com.peldevo.msx.activity.TabMy_MyAskTabActivity;
import com.peldevo.msx.activity.TableEircleMainActivity;
import com.peldevo.msx.bean.ErrorLogBean;
import com.peldevo.msx.bean.JYFS_ExercisesItemBean;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.AndroidEventManager;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.service.CheckNewService;
import com.peldevo.msx.view.core.CrashHandler;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.activity.EircleDetailActivity;
import com.peldevo.msx.activity.EircleAskQuestionActivity;
import com.peldevo.msx.activity.EircleQuestionActivity;
import com.peldevo.msx.activity.EircleQuestionDetailActivity;
import com.peldevo.msx.activity.EircleQuestionOneActivity;
import com.peldevo.msx.activity.BaseActivity;
import com.peldevo.msx.bean.CircleWorkItemBean;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.view.PullDownListView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** One test a job of the older program (com.peldevo.msx), each from the screen its manifest entry opens. */
@RunWith(RobolectricTestRunner.class)
public class OldJobsTest {

    /**
     * As a class rule it is applied once around the whole class, so its state is shared by every
     * test here.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so any test may open an ActivityGroup hub.
        allowActivityGroups();
        // The default user; some tests store another id first, and the praise test expects this
        // one among a post's praisers.
        SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "USERID", "10001");
    }

    /**
     * The older hubs are ActivityGroups; on SDK 35 a child start asks the SDK-sandbox check, which
     * Robolectric's ActivityThread can't answer: that feature flag is turned off for the test.
     */
    public static void allowActivityGroups() throws Exception {
        Class<?> ff = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        // The flags object in place before the swap; every call other than the one turned off is
        // forwarded to it.
        final Object orig = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
        // The proxy implements the FeatureFlags interface, so the Flags class accepts it in place
        // of the original.
        ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", Proxy.newProxyInstance(ff.getClassLoader(),
                new Class[]{ff}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                        // Only this flag answers false; for any other method the same Method is
                        // invoked on the saved original with the same arguments.
                        return "sandboxActivitySdkBasedContext".equals(m.getName()) ? Boolean.FALSE : m.invoke(orig, a);
                    }
                }));
    }

    static <T extends Activity> T open(Class<T> c, Intent extras) {
        // Without extras a fresh intent is used; otherwise the class is set on that same intent,
        // so an intent taken from getNextStartedActivity opens with its extras intact.
        Intent i = extras == null ? new Intent() : extras;
        i.setClass(RuntimeEnvironment.getApplication(), c);
        // setup drives the activity through create, start and resume and into view before it is
        // returned.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void waitFor(Callable<Boolean> condition) {
        // A 10-second wall-clock limit, not looper time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Each round advances the paused main looper by 50 ms, running the tasks due by
                // then, and checks the condition. It then sleeps 20 ms of real time so background
                // threads can get on with their work.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test, with that exception as the cause.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    static ListAdapter listOf(Activity a, int pullId, final int count) {
        // The real ListView is the PullDownListView's mListView field; the pull view itself is not
        // the list.
        final ListView lv = ((PullDownListView) a.findViewById(pullId)).mListView;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until an adapter is set and holds at least count rows; a list that never
                // fills fails in waitFor.
                return unwrap(lv.getAdapter()) != null && unwrap(lv.getAdapter()).getCount() >= count;
            }
        });
        return unwrap(lv.getAdapter());
    }

    /** The list's own adapter, without the header and footer rows. */
    static ListAdapter unwrap(ListAdapter adapter) {
        // ListView wraps its adapter when headers or footers are present; unwrapping keeps item 0
        // the first data row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(ListAdapter adapter, int position) {
        // With no view to reuse and no parent, the row is built apart from the ListView's
        // on-screen rows.
        return adapter.getView(position, null, null);
    }

    /** The older start (/checkupdate, then its waits) left with the back button before they end opens no screen after. */
    @Test
    public void startLeftWithBackOpensNothing() {
        // Stored before the activity is built, so it is in place before any lifecycle step runs.
        SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "APP_ISFIRST", false);
        ActivityController<StartActivity> run = Robolectric.buildActivity(StartActivity.class).setup();
        // Back is pressed right after setup, before any delayed step of the start has had looper
        // time to run.
        run.get().onBackPressed();
        run.pause().stop().destroy();
        // After destroy, 4 s of looper time lets every delayed task due by then run; none of them
        // may start a screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // getNextStartedActivity gives null when nothing was started.
        assertNull(Shadows.shadowOf(run.get()).getNextStartedActivity());
    }

    /** The homework feed (/homework); praising a post (/homework/praise) counts the user in. */
    @Test
    public void homeworkFeedAndPraise() {
        EircleDetailActivity a = open(EircleDetailActivity.class, new Intent().putExtra("isNear", "0"));
        // At least two posts must arrive before the first is read.
        final ListAdapter list = listOf(a, R.id.eircle_detail, 2);
        final CircleWorkItemBean post = (CircleWorkItemBean) list.getItem(0);
        // The first row shows the first post's expected text.
        assertEquals("今天的数学作业：第三单元练习。", ((TextView) row(list, 0).findViewById(R.id.text)).getText().toString());
        // The praise click is made on a freshly built row for item 0.
        row(list, 0).findViewById(R.id.praise).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Item 0 is read again from the adapter each round, so whatever object stands at
                // item 0 after the reply is the one checked.
                return "1".equals(((CircleWorkItemBean) list.getItem(0)).isSupported);
            }
        });
        CircleWorkItemBean praised = (CircleWorkItemBean) list.getItem(0);
        // After the praise, the count is checked, and the current user's id, 10001 from setUp,
        // must come first among the praisers.
        assertEquals("3", praised.supportNum);
        assertEquals("10001", praised.supportItems.get(0).id);
    }

    /** The question list (/question) opens a question, whose detail (/question/detail) lists its answers. */
    @Test
    public void questionListOpensItsAnswers() {
        EircleQuestionOneActivity a = open(EircleQuestionOneActivity.class, new Intent().putExtra("state", "0"));
        ListAdapter list = listOf(a, R.id.eircle_detail, 1);
        // Clicking the row's layout starts the detail screen, whose intent carries the question
        // id.
        row(list, 0).findViewById(R.id.relativeLayout1).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(EircleQuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", next.getStringExtra("ID"));
        // The captured intent is opened as is; open sets its class again and keeps the ID extra.
        EircleQuestionDetailActivity d = open(EircleQuestionDetailActivity.class, next);
        ListAdapter answers = listOf(d, R.id.eircle_mooddetail, 1);
        assertEquals("两边减 3 得 2x=4，所以 x=2。", ((com.peldevo.msx.bean.CircleAskAnswerDetailcomment) answers.getItem(0)).content);
    }

    /**
     * A question longer than two lines shows its full-text toggle once its row is laid out: in the circle's list
     * (/question, grade 9) and in my solved questions (/user/my-question, state 1).
     */
    @Test
    public void longQuestionShowsItsFullTextToggle() {
        // A static field, so it would outlive this test; the finally block sets it back to an
        // empty string even if the wait fails.
        EircleAskQuestionActivity.gradeId = "9";
        try {
            showsToggle(open(EircleQuestionActivity.class, new Intent().putExtra("state", "0")));
        } finally {
            EircleAskQuestionActivity.gradeId = "";
        }
        // State 1 asks for the solved list of my questions.
        showsToggle(open(TabMy_MyAskTabActivity.class, new Intent().putExtra("state", "1")));
    }

    private static void showsToggle(Activity a) {
        // First waits for a row, then for the toggle to show.
        listOf(a, R.id.eircle_detail, 1);
        final ListView lv = ((PullDownListView) a.findViewById(R.id.eircle_detail)).mListView;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // ListView.findViewById searches the attached rows, so this finds a laid-out row's
                // toggle, not one built by row().
                View show = lv.findViewById(R.id.show);
                return show != null && show.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** A chosen picture opened full screen is deleted there; the screen hands its path back. */
    @Test
    public void fullViewDeletesAPicture() throws Exception {
        // A real file, so the screen has a picture on disk to act on.
        File pic = File.createTempFile("pic", ".png");
        // The first path does not exist; num 1 picks the second, the temp file, whose path must
        // come back.
        ArrayList<String> paths = new ArrayList<String>(Arrays.asList("/no/such/first.png", pic.getPath()));
        Intent i = new Intent().putStringArrayListExtra("filesavepaths", paths).putExtra("num", 1).putExtra("delete", true);
        FullViewPictureActivity a = open(FullViewPictureActivity.class, i);
        // right_tv asks for the delete; ShadowAlertDialog gives the dialog that follows.
        a.findViewById(R.id.right_tv).performClick();
        // On this dialog the negative button goes ahead, after which the screen finishes with
        // RESULT_OK and the path.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted before the finishing check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        assertEquals(pic.getPath(), Shadows.shadowOf(a).getResultIntent().getStringExtra("path"));
    }

    /** A paper key that the server doesn't know shows the error icon; a known one (/yjy/paper/search) opens its pages, whose pictures load. */
    @Test
    public void paperSearchOpensTheUnmarkedPaper() {
        final MarkingEasySearchActivity a = open(MarkingEasySearchActivity.class, null);
        ((EditText) a.findViewById(R.id.search_marking_easy_et)).setText("X1");
        // An unknown key: the wait ends once the error icon shows.
        a.findViewById(R.id.search_bt).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.edit_error).getVisibility() == View.VISIBLE;
            }
        });
        ((EditText) a.findViewById(R.id.search_marking_easy_et)).setText("P2024");
        a.findViewById(R.id.search_bt).performClick();
        // With a known key the search screen finishes after starting the result screen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(MarkingEasySearchResultActivity.class.getName(), next.getComponent().getClassName());
        MarkingEasySearchResultActivity r = open(MarkingEasySearchResultActivity.class, next);
        assertEquals("试卷编号：P2024", ((TextView) r.findViewById(R.id.coding_tv)).getText().toString());
        // The paper has two pages.
        assertEquals(2, ((ViewPager) r.findViewById(R.id.viewpager_pv)).getAdapter().getCount());
        // The first view with this id, on the page the pager shows.
        final ImageView page = (ImageView) r.findViewById(R.id.iamge_pic);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { // the page's picture (60 x 80) replaces the 48 x 64 placeholder
                return ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 60;
            }
        });
    }

    /** A book's details (/book/detail); collecting it (/book/collect) says so. */
    @Test
    public void bookDetailsAndCollect() {
        final BookDetailsActivity a = open(BookDetailsActivity.class, new Intent().putExtra("book_id", "3001"));
        // The title is set once the detail reply has arrived.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "小学数学同步练习 三年级".equals(((TextView) a.findViewById(R.id.title_TV)).getText().toString());
            }
        });
        assertEquals("ISBN: 9787107000003", ((TextView) a.findViewById(R.id.isbn_code_TV)).getText().toString());
        a.findViewById(R.id.collection_TV).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a missing toast into text that never matches, so the wait
                // goes on instead of throwing.
                return a.getString(R.string.collection_ok).equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
    }

    /** The e-book list (/ebook/category, /ebook) opens a book's chapters (/ebook/contents). */
    @Test
    public void ebookListOpensTheChapters() {
        TabEBookActivity a = open(TabEBookActivity.class, null);
        ListAdapter books = listOf(a, R.id.eBook, 1);
        ListView lv = ((PullDownListView) a.findViewById(R.id.eBook)).mListView;
        // A click at list position 0 with no view, as a tap on the first book would give.
        lv.performItemClick(null, 0, 0);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(EBookFilterActivity.class.getName(), next.getComponent().getClassName());
        // The filter screen is started with the book's id.
        assertEquals("b701", next.getStringExtra("eBook_ID"));
        final EBookFilterActivity f = open(EBookFilterActivity.class, next);
        final ExpandableListView chapters = (ExpandableListView) f.findViewById(R.id.eBook_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two chapter groups, the first holding two entries.
                return chapters.getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        assertEquals(2, chapters.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("英语上册七年级", ((TextView) f.findViewById(R.id.title_tv)).getText().toString());
    }

    /** A chapter's worked examples (/ebook/contents-items), one page each. */
    @Test
    public void ebookExamplesShowTheirPages() {
        final EBookProblemSetsActivity a = open(EBookProblemSetsActivity.class, new Intent().putExtra("id", "c101").putExtra("type", "1"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The page label reads 1/2 once two examples have arrived.
                return "1/2".equals(((TextView) a.findViewById(R.id.page_tv)).getText().toString());
            }
        });
        assertEquals(2, ((ViewPager) a.findViewById(R.id.problem_pager)).getAdapter().getCount());
    }

    /** The similar problems (type 2) swipe to their last page, though their exercise list (/ebook/contents-list) is shorter. */
    @Test
    public void ebookSimilarProblemsSwipeToTheirLastPage() {
        final EBookProblemSetsActivity a = open(EBookProblemSetsActivity.class, new Intent().putExtra("id", "c101").putExtra("type", "2"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1/2".equals(((TextView) a.findViewById(R.id.page_tv)).getText().toString());
            }
        });
        ((ViewPager) a.findViewById(R.id.problem_pager)).setCurrentItem(1);
        // Checked straight after setCurrentItem, with no wait: the label follows the page change
        // at once.
        assertEquals("2/2", ((TextView) a.findViewById(R.id.page_tv)).getText().toString());
    }

    /** Opened with only an exercise, without a chapter id or type, the examples screen stands, empty. */
    @Test
    public void ebookExamplesOpenWithOnlyAnExercise() {
        // A plain Activity is the caller; launchActivity starts the screen from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // An exercise bean with no fields set.
        EBookProblemSetsActivity.launchActivity(from, new JYFS_ExercisesItemBean());
        // The intent launchActivity started is opened as is.
        EBookProblemSetsActivity a = open(EBookProblemSetsActivity.class, Shadows.shadowOf(from).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // The pager is empty: no pages, and the screen did not crash.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.problem_pager)).getAdapter().getCount());
    }

    /**
     * A question's analysis (/yjy/item/small-item-analyze) shows its texts when it comes; its picture is downloaded
     * off the UI thread and set after that (both analysis screens).
     */
    @Test
    public void subjectAnalysisLoadsItsPictureOffTheUiThread() {
        for (Class<? extends BaseActivity> c : Arrays.<Class<? extends BaseActivity>>asList(
                MarkingSubjectAnalysisActivity.class, MySubjectDetailsActivity.class)) {
            BaseActivity a = open(c, null);
            // The event runs on the test thread and its result is handed straight to
            // onEventRunEnd, so the texts are checked without a wait.
            Event result = AndroidEventManager.getInstance().runEvent(HttpEventCode.HTTP_YJYSMALL_ITME_ANALYZE, "7001");
            assertTrue(result.isSuccess());
            a.onEventRunEnd(result);
            assertEquals("计算：3+4×2", ((TextView) a.findViewById(R.id.subject_tv)).getText().toString());
            final ImageView pic = (ImageView) a.findViewById(R.id.subject_iv);
            // Right after onEventRunEnd the picture is still unset, so the download did not run on
            // the UI thread.
            assertNull(pic.getDrawable());
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Waits until a bitmap has been set.
                    return pic.getDrawable() instanceof BitmapDrawable;
                }
            });
        }
    }

    /** A question picture whose download is no picture (/yjy/item/small-item-analyze, 7002) is left out without a crash (both analysis screens). */
    @Test
    public void subjectAnalysisSkipsAPictureThatIsNone() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture, no bitmap
        // The previous default handler, put back in the finally block.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] crashed = new Throwable[1];
        // Collects any throwable from a thread with no handler of its own instead of ending the
        // run.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                crashed[0] = e;
            }
        });
        try {
            for (Class<? extends BaseActivity> c : Arrays.<Class<? extends BaseActivity>>asList(
                    MarkingSubjectAnalysisActivity.class, MySubjectDetailsActivity.class)) {
                BaseActivity a = open(c, null);
                Event result = AndroidEventManager.getInstance().runEvent(HttpEventCode.HTTP_YJYSMALL_ITME_ANALYZE, "7002");
                // Threads alive before the event is handed over, so that new ones can be told
                // apart afterwards.
                Set<Thread> running = Thread.getAllStackTraces().keySet();
                a.onEventRunEnd(result);
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    // New threads whose class is nested in the screen class are joined for up to
                    // 10 s each. Example: a thread of class MarkingSubjectAnalysisActivity$1 is
                    // waited for; a thread of any other class is not.
                    if (!running.contains(t) && t.getClass().getName().startsWith(c.getName() + "$")) t.join(10000);
                }
                // crashed is not reset between screens, so a crash on the first screen fails both
                // rounds.
                assertNull(crashed[0]);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The practice button tapped before the analysis has come opens nothing and leaves the screen standing. */
    @Test
    public void subjectAnalysisPracticeWaitsForTheAnalysis() {
        MarkingSubjectAnalysisActivity a = open(MarkingSubjectAnalysisActivity.class, null);
        // Tapped right after open, with no wait for the analysis.
        a.findViewById(R.id.strengthen_practice_bt).performClick();
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    /** A picture opened full screen (OneFullViewActivity) is downloaded off the UI thread and set when it has come. */
    @Test
    public void fullScreenPictureLoadsOffTheUiThread() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OneFullViewActivity.class).putExtra("VALUE", "http://dfs.files.example/avatar/10003.png");
        // Only create runs before the checks.
        OneFullViewActivity a = Robolectric.buildActivity(OneFullViewActivity.class, i).create().get();
        final ImageView pic = (ImageView) a.findViewById(R.id.image);
        // No picture right after onCreate: the download did not block the UI thread.
        assertNull(pic.getDrawable());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pic.getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    /** The my tab shows the profile (/user/profile); a password change checks its fields, then posts /user/updatepasswd. */
    @Test
    public void myProfileAndPasswordChange() {
        final TabMyActivity my = open(TabMyActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The profile's name appears once the reply has arrived.
                return "小明".equals(((TextView) my.findViewById(R.id.user_name_TV)).getText().toString());
            }
        });
        assertEquals("广东省  初二(1)班", ((TextView) my.findViewById(R.id.grade_infor_TV)).getText().toString());
        final ChangePwdActivity a = open(ChangePwdActivity.class, null);
        ((EditText) a.findViewById(R.id.pwd_now)).setText("msx123");
        ((EditText) a.findViewById(R.id.pwd_new)).setText("msx456");
        ((EditText) a.findViewById(R.id.pwd_verif)).setText("msx457");
        // The new password and its confirmation differ at this click.
        a.findViewById(R.id.Modify_BT).performClick();
        // Checked at once: the mismatch is caught in the click itself, before any request.
        assertEquals(a.getString(R.string.bad_pwd), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.pwd_verif)).setText("msx456");
        a.findViewById(R.id.Modify_BT).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // The success toast is the latest one when the screen finishes.
        assertEquals(a.getString(R.string.pwd_modify_success), ShadowToast.getTextOfLatestToast());
    }

    /** The class choice of a school without grades yet (/yjy/user/select-class) shows no grades. */
    @Test
    public void classChoiceOfASchoolWithoutGrades() {
        final ClassChoiceActivity a = open(ClassChoiceActivity.class, new Intent().putExtra("schoolID", "109"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getField reads the private bean field, which is set once the class reply has
                // arrived.
                return ReflectionHelpers.getField(a, "bean") != null;
            }
        });
        ListAdapter grades = ((ListView) a.findViewById(R.id.listGrade)).getAdapter();
        // No adapter and an empty one both count as no grades.
        assertTrue(grades == null || grades.getCount() == 0);
    }

    /** The unread check (/user/checkmodule) keeps its counts and tells the hub, whose badge shows; a crash is reported (/site/crash). */
    @Test
    public void unreadCheckShowsTheBadgeAndCrashesAreSent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Another user id, stored before the hub opens.
        SharedPreferencesUtil.setSetting(app, "USERID", "10005");
        MainActivity hub = open(MainActivity.class, null);
        // Creates the service, then sends one start command with no flags and start id 1.
        Robolectric.buildService(CheckNewService.class).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A static field of the service, filled once the check returns.
                return CheckNewService.chackNewBean != null;
            }
        });
        assertEquals(2, CheckNewService.chackNewBean.homework_count);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.more_hint).getVisibility());

        // A one-slot array, so that the anonymous listener can store the event.
        final Event[] sent = new Event[1];
        AndroidEventManager.getInstance().addEventListener(HttpEventCode.HTTP_SENDCRASHLOG, new EventManager.OnEventListener() {
            public void onEventRunEnd(Event event) {
                sent[0] = event;
            }
        }, true);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] passedOn = new Throwable[1];
        // The catcher is installed before init, so a throwable the crash handler passes on to the
        // default handler lands here instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                passedOn[0] = e;
            }
        });
        try {
            CrashHandler.getInstance().init(app);
            IllegalStateException crash = new IllegalStateException("boom");
            // The handler is called directly on the test thread.
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
            // The very same throwable object must have been passed on.
            assertEquals(crash, passedOn[0]);
        } finally {
            // Restores the default handler that was in place before this test.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sent[0] != null;
            }
        });
        assertTrue(sent[0].isSuccess());
        // The sent event's first parameter is the error log, whose message includes the crash
        // message.
        assertTrue(((ErrorLogBean) sent[0].getParamAtIndex(0)).errorMsg.contains("boom"));
    }

    /** Marked answers are posted (/yjy/paper/post-answer); the ranking opens only for an accepted result. */
    @Test
    public void markingResultOpensTheRankingOnceAccepted() {
        // One big-item answer in JSON, the same for both papers.
        final String answers = "[{\"bigID\":\"1\"}]";
        MarkingResultActivity rejected = open(MarkingResultActivity.class, new Intent().putExtra("value", answers).putExtra("id", "6002"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The rejecting reply shows as a toast; String.valueOf keeps a missing toast from
                // throwing.
                return "没有找到这份试卷".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        // Tapping on after the rejection starts nothing.
        rejected.findViewById(R.id.right_tv).performClick();
        assertNull(Shadows.shadowOf(rejected).getNextStartedActivity());

        final MarkingResultActivity a = open(MarkingResultActivity.class, new Intent().putExtra("value", answers).putExtra("id", "6001"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The accepted paper's name fills in.
                return "七年级数学第一单元测试".equals(((TextView) a.findViewById(R.id.name)).getText().toString());
            }
        });
        a.findViewById(R.id.right_tv).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(RankingList_MyActivity.class.getName(), next.getComponent().getClassName());
        // The ranking screen is given the paper id.
        assertEquals("6001", next.getStringExtra("id"));
    }

    /** Marking a paper; OK before the paper's items have come neither closes the screen nor opens a result. */
    @Test
    public void markingOkWaitsForThePaper() {
        MarkingActivity a = open(MarkingActivity.class, new Intent().putExtra("id", "6001"));
        // OK is tapped right after open, before the items can arrive.
        a.findViewById(R.id.right_tv).performClick();
        assertFalse(a.isFinishing());
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    /** The study circle's banners (/public/banner): an empty banner list leaves the screen standing. */
    @Test
    public void emptyBannerListKeepsTheCircleOpen() {
        // A user id for this test, stored before the circle opens.
        SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "USERID", "10009");
        final TableEircleMainActivity a = open(TableEircleMainActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
                // The wait ends once the pager has an adapter, even an empty one.
                return pager.getAdapter() != null;
            }
        });
        // 500 ms more of looper time lets delayed work set off by the empty list run before the
        // count is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /** My answers (/user/my-answer): the first page, under the Unresolved tab, asks for the unresolved ones (state 0). */
    @Test
    public void myAnswersFirstPageIsTheUnresolvedOne() {
        TabMy_MyAnswerActivity a = open(TabMy_MyAnswerActivity.class, null);
        // Runs the posted work that starts the group's first child.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The group's LocalActivityManager holds its children by id; child 0 was started with
        // state 0.
        assertEquals("0", a.getLocalActivityManager().getActivity("0").getIntent().getStringExtra("state"));
        a.findViewById(R.id.Resolved).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After the Resolved tab is tapped, child 1 carries state 1.
        assertEquals("1", a.getLocalActivityManager().getActivity("1").getIntent().getStringExtra("state"));
    }
}
