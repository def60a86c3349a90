/*
 * Robolectric tests of the error-book screens. Each test starts a screen the way the app does and
 * runs against the StubServerRule server with Conscrypt off. logIn saves user 10001 and opens that
 * user's database before every test. start builds an activity from an intent pointed at the class,
 * next pops the recorded start and checks its target, and await idles the main looper until a
 * condition holds, since answers arrive on other threads. tab, mathsWrongList and detailPages
 * chain these helpers to reach deeper screens. Several tests read private fields through
 * ReflectionHelpers to check state the views don't show.
 */
package com.ralrinex.msx.tab_ctb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_ctb.activity.CollectManageActivity;
import com.ralrinex.msx.tab_ctb.activity.CreateReviewActivity;
import com.ralrinex.msx.tab_ctb.activity.CtbFragment;
import com.ralrinex.msx.tab_ctb.activity.DustbinBufferActivity;
import com.ralrinex.msx.tab_ctb.activity.EasyErrorBookActivity;
import com.ralrinex.msx.tab_ctb.activity.EasyErrorTopicRecordActivity;
import com.ralrinex.msx.tab_ctb.activity.ExerciseBookFragment;
import com.ralrinex.msx.tab_ctb.activity.ExerciseBookListActivity;
import com.ralrinex.msx.tab_ctb.activity.OptionSubjectActivity;
import com.ralrinex.msx.tab_ctb.activity.ReviewResultActivity;
import com.ralrinex.msx.tab_ctb.activity.WrongDetailsViewpagerActivity;
import com.ralrinex.msx.tab_ctb.activity.WrongListActivity;
import com.ralrinex.msx.tab_ctb.activity.WrongWhyActivity;
import com.ralrinex.msx.tab_yjy.bean.ExerciseResultBean;
import com.ralrinex.msx.tab_ctb.bean.ReviewFromCollItemBean;
import com.ralrinex.msx.tab_ctb.bean.SysCollItemsBean;
import com.ralrinex.msx.tab_ctb.activity.WrongTopicRecordActivity;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The error book's jobs, each from where the program starts it, against the stand-in server
 * (stubs/server/data/v3/my-error*, v3/fallibility, v3/collections, msx/praxis, v3/topic, booknet).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)   // the app's https requests go through the JDK's TLS to the stand-in server
public class CtbJobsTest {

    /**
     * This rule starts one server for the whole class, not one per test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void logIn() {
        // The id, the login state and the user database are all set before each test, so every
        // screen opened finds user 10001 logged in.
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        AppMsgSharedpreferences.getInstance().saveLoginState(1);
        MsxApplication.getInstance().initUserDB("10001"); // as the log-in screens do
    }

    static void await(String what, Callable<Boolean> done) throws Exception {
        // The deadline is 20 seconds of real time. Each round advances the main looper by 50 ms
        // and then sleeps 20 ms so that worker threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // The failure message names the awaited step, so a timeout says which answer never came.
        fail("timed out waiting for " + what);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass sets the target component on the given intent, so callers can pass a bare
        // Intent that holds only extras. setup runs the lifecycle through resume before the
        // activity is returned.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns. Successive calls therefore check
        // successive starts in order, and a second call for the same start gets null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The error-book tab of the hub, once its answer from /v3/my-error is shown. */
    static View tab(MainActivity hub) throws Exception {
        // Selecting the tab puts its fragment in the manager. The loop keeps the last CtbFragment
        // it finds.
        hub.selectTab(R.id.main_tab_ctb);
        CtbFragment fragment = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof CtbFragment) {
                fragment = (CtbFragment) f;
            }
        }
        assertNotNull("the hub has no error-book tab", fragment);
        final View view = fragment.getView();
        await("the error-book answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The maths button's tag is set from the /v3/my-error answer, so a non-null tag
                // means the tab has shown that answer.
                return view.findViewById(R.id.error_maths_IV).getTag() != null;
            }
        });
        return view;
    }

    @Test
    public void errorBookTabShowsSubjectsAndCountsAndOpensTheList() throws Exception {
        // The hub is built directly, without the start screen, because logIn has already saved the
        // user.
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = tab(hub);
        // maths 2 unread, chemistry 3, physics 0; no biology entry
        assertEquals(View.VISIBLE, tab.findViewById(R.id.drops).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.error_chemistry_drops).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.error_physics_drops).getVisibility());
        assertFalse(tab.findViewById(R.id.error_biont_TV).isClickable());
        // easy card: today 3, error rate 4567/100, 1280 people
        assertEquals("3", ((TextView) tab.findViewById(R.id.text_today_tv)).getText().toString());
        // A rate of 4567/100, which is 45.67, is shown as "45", so the fraction is dropped rather
        // than rounded.
        assertEquals("45", ((TextView) tab.findViewById(R.id.text_error_rate_TV)).getText().toString());
        assertEquals("--", ((TextView) tab.findViewById(R.id.text_taday_physics_TV)).getText().toString());
        Intent badge = null;
        // If the broadcast was sent more than once, the last MSX.ACTION.WRONG one is kept. Its
        // CHECKNEW_KEY carries the unread total, 2 maths plus 3 chemistry, which is 5.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("MSX.ACTION.WRONG".equals(i.getAction())) {
                badge = i;
            }
        }
        assertNotNull(badge);
        assertEquals(5, badge.getIntExtra("CHECKNEW_KEY", -1));

        // Each entry point passes its own key: maths sends subjectID "1", the delete buffer sends
        // "99", and the maths easy card sends id "501".
        tab.findViewById(R.id.error_maths_IV).performClick();
        Intent list = next(hub, WrongListActivity.class);
        assertEquals("1", list.getStringExtra("subjectID"));
        tab.findViewById(R.id.error_delelte_buffer_TV).performClick();
        assertEquals("99", next(hub, DustbinBufferActivity.class).getStringExtra("subjectID"));
        tab.findViewById(R.id.image_maths_IV).performClick();
        assertEquals("501", next(hub, EasyErrorBookActivity.class).getStringExtra("id"));
    }

    @Test
    public void wrongListGroupsByDateAndOpensTheDetailPages() throws Exception {
        final WrongListActivity list = mathsWrongList();
        final ListView lv = (ListView) list.findViewById(R.id.v_wrong_LV);
        // two items of one day under one header, one of another day under its own
        assertEquals(5, lv.getAdapter().getCount());
        assertEquals("数学错题本", ((TextView) list.findViewById(R.id.v_title_center_TV)).getText().toString());

        // Position 1 is the first question, just below the first date header. A null view is
        // enough for the list's click handler.
        lv.performItemClick(null, 1, 1);
        Intent detail = next(list, WrongDetailsViewpagerActivity.class);
        assertEquals("9001", detail.getStringExtra("errorID"));
        // fromType records that the details were opened from the error list.
        assertEquals(WrongDetailsViewpagerActivity.TYPE_FROM_ERROR, detail.getIntExtra("fromType", -1));

        WrongDetailsViewpagerActivity pages = start(WrongDetailsViewpagerActivity.class, detail);
        ViewPager pager = (ViewPager) pages.findViewById(R.id.details_pager);
        // There are 3 pages, matching the list's three questions, and the pager opens at index 0
        // for the tapped first question.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    /** Opens the maths wrong list, once its first page has come. */
    static WrongListActivity mathsWrongList() throws Exception {
        // The subject name "数学" becomes part of the title that is checked above.
        final WrongListActivity list = start(WrongListActivity.class,
                new Intent().putExtra("subjectID", "1").putExtra("subjectName", "数学"));
        final ListView lv = (ListView) list.findViewById(R.id.v_wrong_LV);
        await("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter stays null until the first answer arrives, so the condition checks
                // for it before counting rows.
                return lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    /** Opens the detail pages of the maths list's first question, as a tap on the list does. */
    static WrongDetailsViewpagerActivity detailPages() throws Exception {
        final WrongListActivity list = mathsWrongList();
        final ListView lv = (ListView) list.findViewById(R.id.v_wrong_LV);
        // This is the same tap on position 1 that the list test makes, so the detail pages open at
        // question 9001.
        lv.performItemClick(null, 1, 1);
        WrongDetailsViewpagerActivity pages = start(WrongDetailsViewpagerActivity.class, next(list, WrongDetailsViewpagerActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));   // the reason list is attached 300 ms after setup
        return pages;
    }

    /** A reason marked on one page, then the same reason tapped on an unmarked page, marks that page's question too. */
    @Test
    public void theSameReasonTappedOnTheNextPageMarksThatQuestion() throws Exception {
        final WrongDetailsViewpagerActivity pages = detailPages();
        // errorList is private and is read by reflection, so that the reason tag and read flag of
        // each question can be checked directly.
        final List<com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean> errors =
                org.robolectric.util.ReflectionHelpers.getField(pages, "errorList");
        ListView reasons = (ListView) pages.findViewById(R.id.add_why_list);
        reasons.performItemClick(null, 0, 0);   // 审题不清 on question 9001
        await("the first mark", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tag becomes "1" once the mark request for question 9001 has returned.
                return "1".equals(errors.get(0).tagId);
            }
        });
        ((ViewPager) pages.findViewById(R.id.details_pager)).setCurrentItem(1);
        // The static mIsUpdate is cleared before each tap and awaited after it, so each await
        // matches only the request that this tap sent.
        WrongDetailsViewpagerActivity.mIsUpdate = false;
        reasons.performItemClick(null, 0, 0);   // the same reason on question 9002, not yet marked
        await("the second request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WrongDetailsViewpagerActivity.mIsUpdate;
            }
        });
        // The second question takes the same tag "1", so the tap on the new page counts as a mark
        // rather than as undoing the first page's mark.
        assertEquals("1", errors.get(1).tagId);
    }

    /** A reason tapped twice on one page is marked and then unmarked, and the question then carries no reason. */
    @Test
    public void aReasonTappedTwiceLeavesTheQuestionWithoutAReason() throws Exception {
        final WrongDetailsViewpagerActivity pages = detailPages();
        final List<com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean> errors =
                org.robolectric.util.ReflectionHelpers.getField(pages, "errorList");
        ListView reasons = (ListView) pages.findViewById(R.id.add_why_list);
        // Each round pairs one tap with the tag expected after it: "1" after the first tap and "0"
        // after the second.
        for (String tag : new String[]{"1", "0"}) {
            WrongDetailsViewpagerActivity.mIsUpdate = false;
            reasons.performItemClick(null, 0, 0);   // 审题不清 on question 9001
            await("the mark request", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return WrongDetailsViewpagerActivity.mIsUpdate;
                }
            });
            assertEquals(tag, errors.get(0).tagId);
        }
    }

    /** A swipe before a question's read reply: that question is marked read, and the next keeps its own request. */
    @Test
    public void aSwipeBeforeTheReadReplyMarksTheQuestionItWasSentFor() throws Exception {
        final WrongDetailsViewpagerActivity pages = detailPages();
        final List<com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean> errors =
                org.robolectric.util.ReflectionHelpers.getField(pages, "errorList");
        // Both questions start unread, so each page's pageFinished has a read request to send.
        errors.get(1).hasRead = 0;   // question 9002 not read yet either
        for (int shown = 0; shown < 2; shown++) {
            WrongDetailsViewpagerActivity.mIsUpdate = false;
            // pageFinished is private and is called directly in place of the page's own load
            // completion.
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(pages, "pageFinished");   // the shown page has loaded
            if (shown == 0) {
                ((ViewPager) pages.findViewById(R.id.details_pager)).setCurrentItem(1);   // swiped before the reply
            }
            await("the read reply", () -> WrongDetailsViewpagerActivity.mIsUpdate);
            // In round 0 question 0 becomes 1 while question 1 stays 0, and in round 1 question 1
            // becomes 1, so question 1's flag equals shown in each round.
            assertEquals(1, errors.get(shown).hasRead);
            assertEquals(shown, errors.get(1).hasRead);
        }
    }

    /** The page script asks for the loading indicator from the bridge's own thread; it shows without an error, and one ended at once is gone. */
    @Test
    public void loadingRequestedByThePageScriptShows() throws Exception {
        // A one-item result is parsed with Gson into the bean the result pager takes as its extra.
        ExerciseResultBean result = new Gson().fromJson("{\"ok\":true,\"exerciseItemList\":[{\"itemId\":\"5001\",\"itemResult\":1,"
                + "\"itemAudioIds\":\"\",\"detailUrl\":\"https://api.app.example/h5/topic?id=1001\"}]}", ExerciseResultBean.class);
        Activity pager = start(com.ralrinex.msx.tab_ctb.activity.ExerciseResultPager.class,
                new Intent().putExtra("exerciseItem", result).putExtra("position", 0).putExtra("from", 1));
        // The same checks run on both screens that hold an mJSHandler bridge: the result pager and
        // the detail pages.
        for (Activity screen : new Activity[]{pager, detailPages()}) {
            final Object bridge = org.robolectric.util.ReflectionHelpers.getField(screen, "mJSHandler");
            // A null return means the bridge call, made on another thread, raised nothing there.
            assertEquals(null, com.ralrinex.msx.tab_yjy.YjyTestSupport.throwsOffTheMainThread(
                    () -> org.robolectric.util.ReflectionHelpers.callInstanceMethod(bridge, "app_showLoading")));
            // Idling runs what the bridge posted to the main looper before the dialog is read.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog loading = org.robolectric.util.ReflectionHelpers.getField(screen, "progressDialog");
            assertTrue(loading.isShowing());
            // asked for and ended at once: no indicator stays shown
            assertEquals(null, com.ralrinex.msx.tab_yjy.YjyTestSupport.throwsOffTheMainThread(() -> {
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(bridge, "app_showLoading");
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(bridge, "app_hideLoading");
            }));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(((Dialog) org.robolectric.util.ReflectionHelpers.getField(screen, "progressDialog")).isShowing());
        }
    }

    /** The create-review screen opened through its launch helper sends the subject and filters it was given. */
    @Test
    public void topicFoundLaunchedWithItsHelperCreatesTheReview() throws Exception {
        WrongWhyActivity from = start(WrongWhyActivity.class, new Intent());
        // The helper is given subject "1" and empty filters, and the recorded intent must carry
        // them unchanged.
        com.ralrinex.msx.tab_ctb.activity.TopicFoundActivity.launch(from, "1", "", "", "");
        Intent intent = next(from, com.ralrinex.msx.tab_ctb.activity.TopicFoundActivity.class);
        assertEquals("1", intent.getStringExtra("subjectID"));
        assertEquals("", intent.getStringExtra("knowID_temp"));
        final com.ralrinex.msx.tab_ctb.activity.TopicFoundActivity found =
                start(com.ralrinex.msx.tab_ctb.activity.TopicFoundActivity.class, intent);
        // The right title icon sends the review request, and await waits for the screen that
        // answer starts.
        found.findViewById(R.id.v_title_right_IV).performClick();
        await("the review", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place, so getNextStartedActivity can take it
                // afterwards.
                return shadowOf(found).peekNextStartedActivity() != null;
            }
        });
        assertEquals("1", shadowOf(found).getNextStartedActivity().getStringExtra("subject"));
    }

    @Test
    public void dustbinDeletesAndRestoresThenALongPressDeleteSendsOnlyTheNewId() throws Exception {
        final DustbinBufferActivity bin = start(DustbinBufferActivity.class,
                new Intent().putExtra("subjectID", "99").putExtra("subjectName", "删除缓存区"));
        final ListView lv = (ListView) bin.findViewById(R.id.v_dustbinbuffer_LV);
        final View bar = bin.findViewById(R.id.error_bottom_RL);
        await("the dustbin", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is ready once its adapter holds 4 rows.
                return lv.getAdapter() != null && lv.getAdapter().getCount() == 4;
            }
        });
        // The same select-and-act sequence runs twice, once for delete and once for restore.
        for (int button : new int[]{R.id.delete_date_tv, R.id.reduction_date_tv}) {
            bin.findViewById(R.id.v_title_center_TV).performClick();   // edit mode
            assertEquals(View.VISIBLE, bar.getVisibility());
            // Row 1 is built fresh from the adapter, since the list is not laid out, and tapping
            // its choice image selects question 9101.
            lv.getAdapter().getView(1, null, lv).findViewById(R.id.v_choice_image_tb).performClick();   // 9101
            bin.findViewById(button).performClick();
            if (button == R.id.delete_date_tv) {
                // Deleting asks for confirmation in a dialog first, while restoring does not.
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            }
            // done: edit mode ends and, with under 10 questions left, the list is loaded again
            await("the deletion or restore", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return bar.getVisibility() == View.GONE && lv.getAdapter().getCount() == 4;
                }
            });
        }
        // a long press on 9102 builds its context menu
        lv.getAdapter().getView(3, null, lv).findViewById(R.id.error_rl).createContextMenu(new com.android.internal.view.menu.ContextMenuBuilder(bin));
        // Item 0 of the context menu is selected directly, as a tap on the first menu entry would
        // do.
        bin.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(0));
        // the delete request carries errorIDList as it stands now
        assertEquals("[9102]", org.robolectric.util.ReflectionHelpers.getField(bin, "errorIDList").toString());
    }

    @Test
    public void easyErrorBookPagesAddToBookAndRecord() throws Exception {
        final EasyErrorBookActivity book = start(EasyErrorBookActivity.class,
                new Intent().putExtra("id", "501").putExtra("subjectName", "1"));
        final ViewPager pager = (ViewPager) book.findViewById(R.id.vp_easy_errorbook_pager);
        await("the easy-error pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The easy-error book is ready once its pager holds 3 pages.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
        final View add = book.findViewById(R.id.v_easyerrorbook_add_wrongtopicbook);
        // The add button is disabled once the question has been added, and that is what await
        // watches.
        add.performClick();
        await("the question added", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !add.isEnabled();
            }
        });
        book.findViewById(R.id.v_easy_errorbook_more).performClick();
        // The "more" link opens the record screen for this book.
        Intent record = next(book, EasyErrorTopicRecordActivity.class);

        final EasyErrorTopicRecordActivity history = start(EasyErrorTopicRecordActivity.class, record);
        final AdapterView<?> grid = (AdapterView<?>) history.findViewById(R.id.v_error_record_gridview);
        await("the record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
        View first = grid.getAdapter().getView(0, null, grid);
        // The first record's ratio view shows "100".
        assertEquals("100", ((TextView) first.findViewById(R.id.v_easyerror_record_ratio)).getText().toString());
    }

    @Test
    public void practiceSetShowsItsExercises() throws Exception {
        // The practice screen needs only the topic id to load its exercises.
        final OptionSubjectActivity practice = start(OptionSubjectActivity.class, new Intent().putExtra("topicID", "1001"));
        final ViewPager pager = (ViewPager) practice.findViewById(R.id.error_page_VP);
        await("the exercises", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
    }

    @Test
    public void collectionsShowFoldersAndManageDeletesOne() throws Exception {
        final ExerciseBookListActivity book = start(ExerciseBookListActivity.class, new Intent()
                .putExtra("subjectID", "1").putExtra("subjectName", "数学").putExtra("unReadMessage", "0").putExtra("sectionId", "1"));
        final RecyclerView folders = (RecyclerView) book.findViewById(R.id.recycler_list);
        await("the folders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The subject's collection answer yields 4 folder rows.
                return folders.getAdapter() != null && folders.getAdapter().getItemCount() == 4;
            }
        });

        // The manage screen lists only the user's own folders, 2 of them.
        final CollectManageActivity manage = start(CollectManageActivity.class, new Intent().putExtra("subjectID", "1"));
        final RecyclerView rows = (RecyclerView) manage.findViewById(R.id.recycler_list);
        await("the user's folders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 2;
            }
        });
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // at 480×800 before row 0 is read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // The path goes from row 0 to its first child, then to that child's second child, which
        // holds the row's menu buttons.
        ViewGroup menu = (ViewGroup) ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(1);
        menu.getChildAt(1).performClick();      // 删除
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await("the folder deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Confirming the dialog drops the folder count from 2 to 1.
                return rows.getAdapter().getItemCount() == 1;
            }
        });
    }

    @Test
    public void aCollectionWithoutItemsShowsTheEmptyImage() throws Exception {
        // the stand-in answers subject 98's collection with no collectItemList
        final ExerciseBookListActivity book = start(ExerciseBookListActivity.class, new Intent()
                .putExtra("subjectID", "98").putExtra("subjectName", "数学").putExtra("unReadMessage", "0").putExtra("sectionId", "1"));
        await("the empty image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // eBookFragment and its collection bean may still be null while the answer is on
                // its way, so both are checked before the image's visibility.
                ExerciseBookFragment shown = org.robolectric.util.ReflectionHelpers.getField(book, "eBookFragment");
                return shown != null && shown.getCollectionSubjectBean() != null
                        && shown.getView().findViewById(R.id.iv_none_ch).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void reviewIsBuiltAndItsResultShown() throws Exception {
        final CreateReviewActivity create = start(CreateReviewActivity.class, new Intent()
                .putExtra("subjectID", "1").putExtra("knowID_temp", "").putExtra("resonID_temp", "").putExtra("typeID_temp", ""));
        create.findViewById(R.id.v_title_right_IV).performClick();
        await("the review", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(create).peekNextStartedActivity() != null;
            }
        });
        Intent exercise = shadowOf(create).getNextStartedActivity();
        // The review opens ReviewExerciseActivity, named as a string, with the two exercises it
        // was given.
        assertEquals("com.ralrinex.msx.tab_yjy.activity.ReviewExerciseActivity", exercise.getComponent().getClassName());
        assertEquals(2, ((List<?>) exercise.getSerializableExtra("listExerciseItem")).size());

        // duration 125 seconds is shown as "00:02:05", that is 0 hours, 2 minutes (120 s) and 5
        // seconds. rightRate "50" is shown unchanged.
        ExerciseResultBean result = new Gson().fromJson(
                "{\"ok\":true,\"rightRate\":\"50\",\"duration\":125,\"errorKnowledgePointList\":[{\"knowledgeContent\":\"一次函数\",\"errorLevel\":\"2\"}],"
                        + "\"exerciseItemList\":[{\"itemId\":\"5001\",\"itemResult\":1},{\"itemId\":\"5002\",\"itemResult\":2}]}",
                ExerciseResultBean.class);
        ReviewResultActivity shown = start(ReviewResultActivity.class,
                new Intent().putExtra("exerciseItem", result).putExtra("subjectId", "1"));
        assertEquals("50", ((TextView) shown.findViewById(R.id.v_cwv_num_TV)).getText().toString());
        assertEquals("00:02:05", ((TextView) shown.findViewById(R.id.v_time_TV)).getText().toString());
    }

    @Test
    public void reasonGridShowsSixReasons() {
        WrongWhyActivity why = start(WrongWhyActivity.class, new Intent());
        Adapter grid = ((AdapterView<?>) why.findViewById(R.id.whyx_gv)).getAdapter();
        // There are six cells, and the last one is the custom-reason entry.
        assertEquals(6, grid.getCount());
        assertEquals("自定义+", grid.getItem(5));
    }

    @Test
    public void theOtherScreensOpenWithTheirExtrasAndLoad() throws Exception {
        ArrayList<ReviewFromCollItemBean> folders = new ArrayList<ReviewFromCollItemBean>();
        folders.add(new ReviewFromCollItemBean("函数专题", "302", "2", "2"));
        final WrongTopicRecordActivity record = start(WrongTopicRecordActivity.class, new Intent().putExtra("subjectID", "1")
                .putExtra("subjectName", "数学").putExtra("sectionId", "1").putExtra("myCollItems", folders));
        final RecyclerView records = (RecyclerView) record.findViewById(R.id.content_rv);
        await("the error records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least 2 records, rather than an exact count, is taken as loaded.
                return records.getAdapter() != null && records.getAdapter().getItemCount() >= 2;
            }
        });
        final com.ralrinex.msx.tab_ctb.activity.DustbinActivity bin = start(com.ralrinex.msx.tab_ctb.activity.DustbinActivity.class,
                new Intent().putExtra("subjectID", "1").putExtra("subjectName", "数学").putExtra("sectionId", "1"));
        final RecyclerView binList = (RecyclerView) bin.findViewById(R.id.recyclerView);
        await("the praxis dustbin", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return binList.getAdapter().getItemCount() == 2 + 2;   // refresh header + 2 questions + footer
            }
        });
        // Opened with an empty intent, the practice screen still loads one page.
        final com.ralrinex.msx.tab_ctb.activity.WrongPracticeAcitivity practice = start(com.ralrinex.msx.tab_ctb.activity.WrongPracticeAcitivity.class, new Intent());
        await("the practice pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) practice.findViewById(R.id.pravtice_pager)).getAdapter().getCount() == 1;
            }
        });
        // These screens are only opened with the extras they read, so the test fails if any of
        // them throws during setup.
        start(com.ralrinex.msx.tab_ctb.activity.SeekBarIncActivity.class, new Intent().putExtra("key", "set_text_size").putExtra("action", "MSX_ACTION_ERROR_WRONG"));
        start(com.ralrinex.msx.tab_ctb.activity.ExerciseResultsPopupActicity.class, new Intent().putExtra("number", 2).putExtra("size", 3));
        start(com.ralrinex.msx.tab_ctb.activity.TopicFoundActivity.class, new Intent().putExtra("subjectID", "1"));
        start(com.ralrinex.msx.tab_ctb.activity.CreateReviewFromActivity.class, new Intent().putExtra("subjectId", "1")
                .putStringArrayListExtra("mCollectStr", new ArrayList<String>()).putStringArrayListExtra("mRecordStr", new ArrayList<String>()));
        ArrayList<SysCollItemsBean> sys = new ArrayList<SysCollItemsBean>();
        start(com.ralrinex.msx.tab_ctb.activity.CollectAddActivity.class, new Intent().putExtra("mySysCollItem", sys));
    }
}
