/*
 * Drives the books part end to end under Robolectric: the hub MainActivity and its shelf, the
 * scanner SYSActivity, shelf and filter pickers, paper lookup and the book-net resource screens,
 * all against the class's StubServerRule. Replies come from request threads, so each wait goes
 * through await, which moves the main looper's clock in 16 ms steps and polls a condition for up
 * to 30 s; started then reads the intents that screens launch. BooksModuleFragment statics and the
 * saved user ID carry state between screens and are reset before each test. The scan helpers draw
 * a barcode into a camera frame and hand it to the shadow camera's preview callback.
 */
package com.ralrinex.msx.tab_slw;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_set.activity.EnglishShaoHearingActivity;
import com.ralrinex.msx.tab_set.activity.MyVideoDetailActivity;
import com.ralrinex.msx.tab_slw.activity.AddPaperActivity;
import com.ralrinex.msx.tab_slw.activity.AudioExerciseActivity;
import com.ralrinex.msx.tab_slw.activity.BookShelfCustomActivity;
import com.ralrinex.msx.tab_slw.activity.BookShelfTypeChooseActivity;
import com.ralrinex.msx.tab_slw.activity.BookShelfTypeSelectActivity;
import com.ralrinex.msx.tab_slw.activity.BookShelfViewActivity;
import com.ralrinex.msx.tab_slw.activity.BookSynopsisActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseDcgdActivity;
import com.ralrinex.msx.tab_slw.activity.ExerciseZjgdActivity;
import com.ralrinex.msx.tab_slw.activity.MsxSysBooksChooseActivity;
import com.ralrinex.msx.tab_slw.activity.RecycleListActivity;
import com.ralrinex.msx.tab_slw.activity.RichTxtActivity;
import com.ralrinex.msx.tab_slw.activity.SYSActivity;
import com.ralrinex.msx.tab_slw.activity.SyncTopicDetailsListActivity;
import com.ralrinex.msx.tab_slw.activity.SyncTopicListActivity;
import com.ralrinex.msx.tab_slw.activity.VideoActivity;
import com.ralrinex.msx.tab_slw.bean.EbookChapterItemBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.tab_slw.fragment.BooksModuleFragment;
import com.ralrinex.msx.tab_slw.view.BookView;
import com.ralrinex.msx.tab_yjy.activity.HomeWorkExerciseActivity;
import com.ralrinex.msx.util.db.helper.BookHistoryTableManager;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

import com.yanzhenjie.nohttp.NoHttp;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the books part, each from where the program starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BooksJobsTest {

    /**
     * One server for the whole class; every request in these tests goes to it.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void reset() {
        // Each test starts signed out; a test that needs a user saves its own ID after this.
        AppMsgSharedpreferences.getInstance().saveUserID("");
        // These BooksModuleFragment statics outlive activities and are set by scans and by the
        // settings switch, so a value left by one test would change what the next one sees.
        BooksModuleFragment.mShowBookPageFlag = false;
        BooksModuleFragment.mCurrentStructType = 0;
        BooksModuleFragment.jumpInfo = null;
        BooksModuleFragment.showEmptyChapter = false;
        // Gives every data source a 2000 ms duration and no preparation delay, so the shadow media
        // player can prepare whatever address the screens set.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Runs the main looper until done holds (replies come from the request threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // A 30 s wall-clock limit; the 20 ms real sleep between checks gives the request threads
        // time to post their replies.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // One 16 ms step of looper time before each check, so posted replies and short delays
            // run.
            idleFor(16);
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so a timeout ends the loop and the test.
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then, delayed
        // posts and animation steps included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the next screen the activity starts and returns its intent. */
    static Intent started(Activity from, Class<?> expected) throws InterruptedException {
        // Peeking leaves the intent queued, so the wait doesn't use up the start that the next
        // line takes.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Taking the intent removes it, so a later call sees the next screen started, not this
        // one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static int count(RecyclerView list) {
        // -1 while no adapter is set, so a wait that compares the count with a number stays false
        // until the list is bound.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Clicks, after the app's 0.5 s double-click guard (UtilMethod.isFastDoubleClick) has passed. */
    static void click(View v) throws InterruptedException {
        // A real 600 ms sleep, 100 ms past the 0.5 s guard.
        Thread.sleep(600);
        v.performClick();
    }

    static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the main looper so receivers registered by the hub have handled the intent when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals text; null when none matches.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A shelf entry in the form the MSX_ACTION_UPDATE_BOOK_MSG broadcast carries; these tests use
     * type "0" for the e-textbook, "1" for book-net books and "2" for 码上学 (ISBN) books, each with
     * an empty cover path.
     */
    static ShelfBookBean book(String id, String type, String name) {
        ShelfBookBean b = new ShelfBookBean();
        b.bookId = id;
        b.bookType = type;
        b.bookName = name;
        b.coverImg = "";
        return b;
    }

    @Test
    public void booksTab_shelfToBookNetBook_columnsChaptersAndSynopsis() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView shelf = main.findViewById(R.id.recycler_view);
        // the current section's 3 books in one row (the other sections wait behind "check more")
        await(() -> shelf.getAdapter() != null && shelf.getCount() - shelf.getHeaderViewsCount() - shelf.getFooterViewsCount() == 1);
        // Waits for a laid-out child beyond index 0, the book row used next.
        await(() -> shelf.getChildCount() > 1);
        // The first book of that row, book-net book 2001, as the preference check below shows.
        BookView bookNet = shelf.getChildAt(1).findViewById(R.id.book_view1);
        click(bookNet);
        // the zoom animation (400 ms) ends; the book's answer may come before the chosen book
        // becomes the current one (100 ms later)
        idleFor(450);
        // A real second lets the book's request thread answer; idle then runs what it posted, and
        // the last 150 ms reaches the delayed switch to the chosen book.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        idleFor(150);
        ViewGroup pager = main.findViewById(R.id.content_vp);
        // A book-net book has two pager pages, the columns page and the chapters page used below.
        await(() -> pager.getChildCount() == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.books_view_rl).getVisibility());
        // logged out, the book is remembered in the preferences
        assertTrue(UtilSharedpreferences.getStrSetting(main, "log_out_book_bean").contains("\"2001\""));

        // columns page: one row a column, a tap opens the column's tree
        RecyclerView columns = main.findViewById(R.id.list_rv);
        // Both the adapter count and the laid-out children are awaited, since a click needs real
        // child views.
        await(() -> count(columns) == 2 && columns.getChildCount() == 2);
        columns.getChildAt(0).performClick();
        Intent column = started(main, RecycleListActivity.class);
        // The first column's id, 31, travels to RecycleListActivity in the SerializableJumpInfo
        // extra.
        assertEquals(31, ((SerializableJumpInfo) column.getSerializableExtra("SerializableJumpInfo")).columnId);

        // chapters page: the empty Module 2 stays hidden; open Module 1 and Unit 1, then play the video
        RecyclerView chapters = main.findViewById(R.id.rv_book_chapters);
        await(() -> count(chapters) == 2 && chapters.getChildCount() == 2);
        // Module 2 has no resources, so its row exists but stays GONE while showEmptyChapter is
        // false.
        assertEquals(View.GONE, chapters.getChildAt(1).getVisibility());
        chapters.getChildAt(0).performClick();
        // Opening Module 1 adds its one unit (2 rows → 3); opening Unit 1 then adds its three
        // resources (3 → 6).
        await(() -> count(chapters) == 3 && chapters.getChildCount() == 3);
        chapters.getChildAt(1).performClick();
        await(() -> count(chapters) == 6 && chapters.getChildCount() == 6);
        // Row 3, the first resource under Unit 1, is the video with resId 501.
        chapters.getChildAt(3).performClick();
        Intent video = started(main, VideoActivity.class);
        assertEquals(501, ((SerializableJumpInfo) video.getSerializableExtra("SerializableJumpInfo")).resId);

        // the gear opens the hub's overlay, whose switch shows the empty chapters
        main.findViewById(R.id.iv_setting).performClick();
        // The overlay is a view of the hub, not a new screen, so no start is awaited.
        assertEquals(View.VISIBLE, main.mBookCatalogSetView.getVisibility());
        main.findViewById(R.id.switch_im).performClick();
        assertTrue(BooksModuleFragment.showEmptyChapter);

        // collecting needs a signed-in user
        View history = main.findViewById(R.id.history_list_rl);
        // The star sits in the last child of the history strip, the book just opened.
        View star = ((ViewGroup) history).getChildAt(((ViewGroup) history).getChildCount() - 1).findViewById(R.id.collection_im);
        star.performClick();
        assertEquals("您尚未登录，无法使用收藏功能", ShadowToast.getTextOfLatestToast());

        // the book's name opens its synopsis
        main.findViewById(R.id.root_rl).performClick();
        started(main, BookSynopsisActivity.class);
    }

    /** Turning the device with a book-net book open keeps its chapters page. */
    @Test
    public void bookNetBook_chaptersPageKeptWhenTheHubIsMadeAgain() throws Exception {
        // The controller is kept so that recreate can be called on the hub later.
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        broadcast(new Intent("MSX_ACTION_UPDATE_BOOK_MSG").putExtra("shelfBook", book("2001", "1", "英语点读 三年级下")));
        await(() -> hub.get().findViewById(R.id.rv_book_chapters) != null);
        // recreate runs a configuration change: the activity is destroyed and a new one is made,
        // so the chapters list is looked up again in the new one.
        hub.recreate();
        RecyclerView chapters = hub.get().findViewById(R.id.rv_book_chapters);
        // The two modules load again in the new hub, without another broadcast.
        await(() -> count(chapters) == 2);
    }

    @Test
    public void scannedBooks_eTextbookIsbnBookAndBookNetBook_collect() throws Exception {
        // Signed in, so collecting is allowed and the history goes to the database.
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup pager = main.findViewById(R.id.content_vp);

        // e-textbook: a chapter with sections opens in place, a section opens its topics
        broadcast(new Intent("MSX_ACTION_UPDATE_BOOK_MSG").putExtra("shelfBook", book("e101", "0", "人教版|七年级|英语上册")));
        // Gives the hub 600 ms of looper time to switch to the new book before the wait starts.
        idleFor(600);
        // An e-textbook has a single pager page holding its chapter list.
        await(() -> pager.getChildCount() == 1 && main.findViewById(R.id.list_rv) != null);
        RecyclerView ebook = main.findViewById(R.id.list_rv);
        await(() -> count(ebook) == 2 && ebook.getChildCount() == 2);
        // click waits out the double-click guard; the chapter then opens in place and shows its
        // two sections.
        click(ebook.getChildAt(0));
        ViewGroup sections = ebook.getChildAt(0).findViewById(R.id.second_level_rootview_ll);
        assertEquals(2, sections.getChildCount());
        sections.getChildAt(0).performClick();
        Intent topics = started(main, SyncTopicListActivity.class);
        // From a section the topic list opens in child mode; the topics test further down opens it
        // in group mode.
        assertEquals("child", topics.getStringExtra("GroupOrChild"));

        // 码上学 (ISBN) book: its videos, then its listening
        broadcast(new Intent("MSX_ACTION_UPDATE_BOOK_MSG").putExtra("shelfBook", book("3001", "2", "小学数学同步练习 三年级")));
        // The ISBN book's list has two rows, its videos and then its listening.
        await(() -> main.findViewById(R.id.list_rv) != null && count((RecyclerView) main.findViewById(R.id.list_rv)) == 2);
        RecyclerView msx = main.findViewById(R.id.list_rv);
        await(() -> msx.getChildCount() == 2);
        msx.getChildAt(0).performClick();
        started(main, MyVideoDetailActivity.class);
        msx.getChildAt(1).performClick();
        started(main, EnglishShaoHearingActivity.class);

        // a book-net book, then collect and uncollect it
        ShelfBookBean net = book("2001", "1", "英语点读 三年级下");
        broadcast(new Intent("MSX_ACTION_UPDATE_BOOK_MSG").putExtra("shelfBook", net));
        // Back to two pager pages once the book-net book is current.
        await(() -> pager.getChildCount() == 2);
        ViewGroup history = main.findViewById(R.id.history_list_rl);
        View star = history.getChildAt(history.getChildCount() - 1).findViewById(R.id.collection_im);
        star.performClick();
        // The first tap collects and the second uncollects, each reported by its own toast.
        await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        star.performClick();
        await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // signed in, the history is kept in the database: newest first
        assertEquals("2001", new BookHistoryTableManager().queryBooks().get(0).bookId);
        assertEquals(3, new BookHistoryTableManager().queryBooks().size());
    }

    @Test
    public void shelves_pickAShelf_createACustomShelf() throws Exception {
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        // Shelf 1 is the current shelf as the shelf view opens.
        BooksModuleFragment.shelfId = "1";
        BooksModuleFragment.shelfName = "全部书架";
        BookShelfViewActivity shelves = Robolectric.buildActivity(BookShelfViewActivity.class).setup().get();
        idleFor(400);
        GridView grid = shelves.findViewById(R.id.bookshelfview_gridview);
        // Five cells; the last one, index 4, opens the screen that creates a shelf.
        await(() -> grid.getAdapter().getCount() == 5 && grid.getChildCount() == 5);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        started(shelves, BookShelfCustomActivity.class);
        // Cell 1 makes shelf 2 current, flags the shelf list for a refresh and closes the screen
        // after a delay that the next 500 ms covers.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("2", BooksModuleFragment.shelfId);
        assertTrue(BooksModuleFragment.isRefreshBookrackList);
        idleFor(500);
        assertTrue(shelves.isFinishing());

        // shelfId "0" opens the custom-shelf screen to create a new shelf, as the rest of this
        // test does.
        Intent create = new Intent(RuntimeEnvironment.getApplication(), BookShelfCustomActivity.class).putExtra("shelfId", "0");
        BookShelfCustomActivity custom = Robolectric.buildActivity(BookShelfCustomActivity.class, create).setup().get();
        // Saving with an empty name is refused with a toast and nothing is sent.
        custom.findViewById(R.id.v_title_right_IV).performClick();
        assertEquals(custom.getString(R.string.write_shelfName), ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.v_bookshelfname_et)).setText("我的英语书");
        custom.findViewById(R.id.v_title_right_IV).performClick();
        await(() -> custom.getString(R.string.create_shelfOk).equals(ShadowToast.getTextOfLatestToast()));
        // The new shelf's id, 7, comes from the server's reply and becomes the current shelf.
        assertEquals("7", BooksModuleFragment.shelfId);
        assertTrue(custom.isFinishing());
    }

    /** The shelf filter pickers open through their launch helpers with the row and the choice so far. */
    @Test
    public void shelfPickers_openedThroughTheirLaunchHelpers() throws Exception {
        // A plain activity to launch from, so started can read what the helpers start.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> gradeNames = new ArrayList<>(Arrays.asList("二年级"));
        // Launched with one grade already chosen, given as parallel name and id lists.
        BookShelfTypeChooseActivity.launchActivity(from, "2", gradeNames, new ArrayList<>(Arrays.asList("2")));
        BookShelfTypeChooseActivity grades = Robolectric.buildActivity(BookShelfTypeChooseActivity.class,
                started(from, BookShelfTypeChooseActivity.class)).setup().get();
        assertEquals(grades.getString(R.string.bookshelf_grade), ((TextView) grades.findViewById(R.id.v_title_center_TV)).getText().toString());
        ListView gradeRows = grades.findViewById(R.id.bookshelftypechoose_LV);
        await(() -> gradeRows.getAdapter() != null && gradeRows.getChildCount() == 3);
        // Row 1 is ticked, matching the chosen id passed in.
        assertTrue(((CheckBox) gradeRows.getChildAt(1).findViewById(R.id.v_type_cb)).isChecked());
        assertEquals(gradeNames, grades.arrayListName);

        ArrayList<String> typeNames = new ArrayList<>(Arrays.asList("卷子"));
        BookShelfTypeSelectActivity.launchActivity(from, "1", typeNames, new ArrayList<>(Arrays.asList("1")));
        BookShelfTypeSelectActivity types = Robolectric.buildActivity(BookShelfTypeSelectActivity.class,
                started(from, BookShelfTypeSelectActivity.class)).setup().get();
        assertEquals(types.getString(R.string.bookshelf_type), ((TextView) types.findViewById(R.id.v_title_center_TV)).getText().toString());
        ListView typeRows = types.findViewById(R.id.bookshelftypechoose_LV);
        // Checked without await: the three type rows are there as soon as setup returns.
        assertEquals(3, typeRows.getChildCount());
        assertTrue(((CheckBox) typeRows.getChildAt(1).findViewById(R.id.v_type_cb)).isChecked());
        assertEquals(typeNames, types.arrayListName);
    }

    /** Leaving a shelf filter picker before its list has loaded keeps the filter chosen before. */
    @Test
    public void shelfPicker_leftBeforeItsListLoads_keepsTheEarlierChoice() throws Exception {
        ArrayList<String> names = new ArrayList<>(Arrays.asList("人民教育出版社"));
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("1"));
        // Sets the custom-shelf screen's static publisher choice, which leaving the picker must
        // not change.
        BookShelfCustomActivity.setSelectPulisherList(names, ids);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookShelfTypeChooseActivity.class)
                .putExtra("commonId", "0").putStringArrayListExtra("arraylistName", names).putStringArrayListExtra("arraylistId", ids);
        // NoHttp's lock holds the list's answer back until back has been pressed
        synchronized (NoHttp.class) {
            // Setup and the back key both run while the lock is held, so back reaches the picker
            // while its list is still empty.
            BookShelfTypeChooseActivity publishers = Robolectric.buildActivity(BookShelfTypeChooseActivity.class, open).setup().get();
            publishers.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        // Read by reflection from the static fields of BookShelfCustomActivity, after the lock is
        // let go.
        assertEquals(names, ReflectionHelpers.getStaticField(BookShelfCustomActivity.class, "publisherListName"));
        assertEquals(ids, ReflectionHelpers.getStaticField(BookShelfCustomActivity.class, "publisherListId"));
    }

    @Test
    public void addPaper_openUnlocked_collectLocked() throws Exception {
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        AddPaperActivity add = Robolectric.buildActivity(AddPaperActivity.class).setup().get();
        EditText number = add.findViewById(R.id.search_marking_easy_et);
        number.setText("P9001");
        // IME_ACTION_SEND submits the number as the keyboard's send key would.
        number.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Intent paper = started(add, HomeWorkExerciseActivity.class);
        assertEquals("3", paper.getStringExtra("dataType"));

        // a locked paper can be collected, to be unlocked by the teacher later
        number.setText("P9002");
        number.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Also waits for the confirm text, because the latest dialog may still be an earlier one
        // until the reply has been handled.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.str_pwd_ok)) != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.str_pwd_ok)).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Collecting sets this static in BooksModuleFragment as well as showing the toast.
        assertTrue(BooksModuleFragment.mCollectedState);

        number.setText("P0000");
        number.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // An unknown number ends in a not-found toast.
        await(() -> "未找到相关试卷".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A camera frame (luminance plane) showing the code. */
    static byte[] frame(String text, BarcodeFormat format, int width, int height) throws Exception {
        // QR codes are square: the shorter side less a 40 px margin. Linear codes get side 0,
        // which means a width 40 px under the frame's and half its height; a 640×480 frame gives a
        // 440 px QR code or a 600×240 EAN.
        int side = format == BarcodeFormat.QR_CODE ? Math.min(width, height) - 40 : 0;
        BitMatrix m = new MultiFormatWriter().encode(text, format, side == 0 ? width - 40 : side, side == 0 ? height / 2 : side);
        // A YUV 4:2:0 preview frame: the full luminance plane plus half as much again for chroma;
        // 640×480 gives 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // Starts all white; only dark modules are written, with 0.
        java.util.Arrays.fill(data, (byte) 255);
        // Offsets that center the code; for a 440 px QR code in 640×480 they are 100 and 20.
        int ox = (width - m.getWidth()) / 2;
        int oy = (height - m.getHeight()) / 2;
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) {
                    // Row-major index into the luminance plane, width bytes a row.
                    data[(oy + y) * width + ox + x] = 0;
                }
            }
        }
        return data;
    }

    /** Opens the scanner as the hub's scan icon does, and shows it the code. */
    static ActivityController<SYSActivity> scanner;

    static SYSActivity scan(MainActivity main, String text, BarcodeFormat format) throws Exception {
        // The hub's scan icon is clicked, so the scanner opens with the extras the hub gives it.
        main.findViewById(R.id.main_title_scan).performClick();
        Intent open = started(main, SYSActivity.class);
        // From the hub the scanner opens in all_Scan_code mode.
        assertEquals("all_Scan_code", open.getStringExtra("from"));
        return scan(open, text, format);
    }

    /** Opens the scanner as open asks, and shows it the code. */
    static SYSActivity scan(Intent open, String text, BarcodeFormat format) throws Exception {
        // Tears down the previous scanner before the next one opens the camera.
        if (scanner != null) {
            scanner.pause().stop().destroy();
        }
        scanner = Robolectric.buildActivity(SYSActivity.class, open).setup();
        SYSActivity sys = scanner.get();
        SurfaceView preview = (SurfaceView) ((FrameLayout) sys.findViewById(R.id.cameraPreview)).getChildAt(0);
        // The fake holder calls back on nothing by itself, so each callback is driven by hand, as
        // a real surface would, at 640×480.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
            c.surfaceChanged(preview.getHolder(), 0, 640, 480);
        }
        // The camera is read from a static field of SYSActivity, so the frame is sized to its
        // preview.
        Camera camera = ReflectionHelpers.getStaticField(SYSActivity.class, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Hands one frame of the preview's size to the callback the activity set on the camera.
        shadowOf(camera).invokePreviewCallback(frame(text, format, size.width, size.height));
        return sys;
    }

    @Test
    public void scanner_isbnBooks_bookNetChapter_listening() throws Exception {
        // the scanner's sweep line animates for ever: frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = hub.get();
        idleFor(100);
        ViewGroup pager = main.findViewById(R.id.content_vp);

        // an ISBN with one book: the book opens in the books tab, the scanner closes
        SYSActivity sys = scan(main, "9787107000003", BarcodeFormat.EAN_13);
        // An ISBN with one book: the scanner finishes on its own.
        await(sys::isFinishing);
        idleFor(600);
        await(() -> pager.getChildCount() == 1 && main.findViewById(R.id.list_rv) != null
                && count((RecyclerView) main.findViewById(R.id.list_rv)) == 2);
        // a 码上学 book, asked for with its ISBN
        String current = UtilSharedpreferences.getStrSetting(main, "log_out_book_bean");
        // The current book is saved as JSON; current is the failure message, so a wrong value is
        // printed.
        assertTrue(current, current.contains("\"bookType\":\"2\"") && current.contains("\"isbn\":\"9787107000003\""));

        // an ISBN with two books: the chooser, whose pick opens the book with its ISBN
        sys = scan(main, "9787107000010", BarcodeFormat.EAN_13);
        Intent choose = started(sys, MsxSysBooksChooseActivity.class);
        MsxSysBooksChooseActivity chooser = Robolectric.buildActivity(MsxSysBooksChooseActivity.class, choose).setup().get();
        ListView books = chooser.findViewById(R.id.v_book_LV);
        assertEquals(2, books.getCount());
        // Picks row 1; the wait below checks that its ISBN, 9787107000010, became the current
        // book's.
        books.performItemClick(books.getChildAt(1), 1, 1);
        assertTrue(chooser.isFinishing());
        await(() -> UtilSharedpreferences.getStrSetting(main, "log_out_book_bean").contains("\"isbn\":\"9787107000010\""));

        // a book-net chapter code: back to the hub's books tab, the chapter opened
        main.selectTab(R.id.main_tab_books);
        sys = scan(main, "https://books.gamma.example/q?app=1&func=4&member=M01&book=B2001&chapter=154", BarcodeFormat.QR_CODE);
        Intent back = started(sys, MainActivity.class);
        // The scanner leaves the chapter in BooksModuleFragment statics before it starts
        // MainActivity: the flag set and struct type 2.
        assertTrue(BooksModuleFragment.mShowBookPageFlag);
        assertEquals(2, BooksModuleFragment.mCurrentStructType);
        // The intent reaches the running hub through newIntent; handling it clears the flag and
        // opens the book's two pages.
        hub.pause().newIntent(back).resume();
        assertFalse(BooksModuleFragment.mShowBookPageFlag);
        await(() -> pager.getChildCount() == 2);

        // a listening code opens the listening screen; an unknown code shows "not found"
        sys = scan(main, "http://q.alpha.example/audio/701", BarcodeFormat.QR_CODE);
        started(sys, EnglishShaoHearingActivity.class);
        sys = scan(main, "http://www.example.com/", BarcodeFormat.QR_CODE);
        // The scanner stays open with image_button_iv shown.
        assertEquals(View.VISIBLE, sys.findViewById(R.id.image_button_iv).getVisibility());
        // Torn down and cleared so the next test's scan has no scanner left to close.
        scanner.pause().stop().destroy();
        scanner = null;
    }

    /** An invitation link without its query part, joining a class by scan with a code that is no pupil's invitation, or an invitation in the book-net scan, offers to scan again. */
    @Test
    public void scanner_codeTheModeDoesNotTake_offersToScanAgain() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Each pair is the from extra the scanner opens with and the text it is shown.
        String[][] scans = {{"all_Scan_code", "https://qr.beta.example/ym/AB12"}, {"class_qr_code", "https://qr.beta.example/ym/AB12"},
                {"class_qr_code", "http://www.example.com/"}, {"class_qr_code", "https://qr.beta.example/ym/x?f=1&qc=AB12"},
                {"booknet_Scan", "https://qr.beta.example/ym/x?f=2&qc=123456"}};
        for (String[] s : scans) {
            // Each scan tears down the scanner before it, so one scanner is open at a time.
            SYSActivity sys = scan(new Intent(RuntimeEnvironment.getApplication(), SYSActivity.class).putExtra("from", s[0]), s[1], BarcodeFormat.QR_CODE);
            assertEquals(s[1], View.VISIBLE, sys.findViewById(R.id.image_button_iv).getVisibility());
        }
        // closing the scanner stops its sweep line
        View line = scanner.get().findViewById(R.id.sys_line_IV);
        scanner.pause().stop().destroy();
        // The position after destroy; a second of looper time must not move it.
        float y = line.getTranslationY();
        idleFor(1000);
        assertEquals(y, line.getTranslationY(), 0f);
        scanner = null;
    }

    @Test
    public void bookNetResources_columnTree_video_listening() throws Exception {
        SerializableJumpInfo info = new SerializableJumpInfo();
        info.bookId = 2001;
        info.publisherId = 1;
        info.columnId = 31;
        info.nodePath = "31";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecycleListActivity.class).putExtra("SerializableJumpInfo", info);
        RecycleListActivity list = Robolectric.buildActivity(RecycleListActivity.class, open).setup().get();
        RecyclerView tree = list.findViewById(R.id.recycler_view);
        // Column 31 has two root nodes, and the title shows the column's name.
        await(() -> count(tree) == 2 && tree.getChildCount() == 2);
        assertEquals("单词跟读", ((TextView) list.findViewById(R.id.list_center_tv)).getText().toString());
        // Tapping root node 0 expands it: 2 rows become 5.
        tree.getChildAt(0).findViewById(R.id.root).performClick();
        await(() -> count(tree) == 5 && tree.getChildCount() == 5);
        tree.getChildAt(1).performClick();
        // Row 1, the first child of node 0, is a word-reading resource, resId 503.
        Intent words = started(list, ExerciseDcgdActivity.class);
        assertEquals(503, ((SerializableJumpInfo) words.getSerializableExtra("SerializableJumpInfo")).resId);

        // The same jump info is reused, with a new resId for each screen.
        info.resId = 501;
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("SerializableJumpInfo", info)).setup().get();
        // The address the video screen sets on its VideoView comes from the server's answer for
        // resource 501.
        await(() -> "http://v.media.example/v/501.mp4".equals(shadowOf((android.widget.VideoView) video.findViewById(R.id.booknet_vv)).getVideoPath()));

        info.resId = 502;
        AudioExerciseActivity audio = Robolectric.buildActivity(AudioExerciseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioExerciseActivity.class).putExtra("SerializableJumpInfo", info)).setup().get();
        await(() -> audio.findViewById(R.id.listening_rg).getVisibility() == View.VISIBLE);
        audio.findViewById(R.id.btn_play_port).performClick();
        // The countdown shows text only after play, on the 2000 ms duration set in reset.
        await(() -> !"".contentEquals(((TextView) audio.findViewById(R.id.btn_play_time_countdown_port)).getText()));

        info.resId = 506;
        RichTxtActivity page = Robolectric.buildActivity(RichTxtActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RichTxtActivity.class).putExtra("SerializableJumpInfo", info)).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.v_sync_video_details);
        // The page loads the server's rich-text page for resource 506.
        await(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().contains("imgtext/506.html"));
    }

    @Test
    public void followReading_words_recordAndScore() throws Exception {
        // the microphone hears a word: loud for 0.6 s, then silence
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Bytes handed out so far, across all calls.
            int read;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i += 2) {
                    // A 16-bit square wave, 8 samples at +8000 and 8 at -8000, for the first 19200
                    // bytes, then zeros; 19200 bytes are 9600 samples, 0.6 s at 16000 a second.
                    short s = (short) (read + i < 19200 ? ((i / 2) % 16 < 8 ? 8000 : -8000) : 0);
                    // Little-endian: the low byte first, then the high byte.
                    buffer[offset + i] = (byte) s;
                    buffer[offset + i + 1] = (byte) (s >> 8);
                }
                // The byte count carries over between reads, so the loud part ends after 19200
                // bytes, however the reads are split.
                read += size;
                return size;
            }
        });
        SerializableJumpInfo info = new SerializableJumpInfo();
        info.resId = 503;
        ActivityController<ExerciseDcgdActivity> c = Robolectric.buildActivity(ExerciseDcgdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExerciseDcgdActivity.class).putExtra("SerializableJumpInfo", info));
        ExerciseDcgdActivity words = c.setup().get();
        android.widget.ExpandableListView list = words.findViewById(R.id.dcgd_list);
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        Thread.sleep(1100);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        await(() -> list.isGroupExpanded(0) && list.findViewById(R.id.btn_study_main) != null);
        click(list.findViewById(R.id.btn_study_main));
        // recorded, scored, and the score shown on the word's row
        await(() -> {
            // Each poll moves the looper 200 ms so that recording, scoring and their timers go on.
            idleFor(200);
            TextView score = list.getChildAt(0).findViewById(R.id.dcgd_group_score);
            return score.getVisibility() == View.VISIBLE && score.getText().length() > 0;
        });
        // Cleared so later AudioRecord reads are not fed this source.
        ShadowAudioRecord.clearSource();

        // sentences and paragraphs load their reading lists
        info.resId = 504;
        ExerciseZjgdActivity sentences = Robolectric.buildActivity(ExerciseZjgdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExerciseZjgdActivity.class).putExtra("SerializableJumpInfo", info)).setup().get();
        android.widget.ExpandableListView lines = sentences.findViewById(R.id.zjgd_list);
        // Resource 504 has two sentences, each a group of the list.
        await(() -> lines.getExpandableListAdapter() != null && lines.getExpandableListAdapter().getGroupCount() == 2);
        info.resId = 505;
        ExerciseActivity paragraph = Robolectric.buildActivity(ExerciseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class).putExtra("SerializableJumpInfo", info)).setup().get();
        await(() -> paragraph.findViewById(R.id.originalcard) != null && paragraph.findViewById(R.id.originalcard).getVisibility() == View.VISIBLE
                && ((ViewGroup) paragraph.findViewById(R.id.textcard_line_container)).getChildCount() > 0);
    }

    @Test
    public void syncLearning_topicsThenPages() throws Exception {
        EbookChapterItemBean chapter = new EbookChapterItemBean();
        chapter.id = "c102";
        chapter.name = "Unit 2 This is my sister";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SyncTopicListActivity.class)
                .putExtra("GroupOrChild", "group").putExtra("ECIB", chapter);
        SyncTopicListActivity topics = Robolectric.buildActivity(SyncTopicListActivity.class, open).setup().get();
        ListView list = topics.findViewById(R.id.v_sync_topic_list);
        // two headings and three topics
        await(() -> list.getAdapter() != null && list.getCount() == 5 && list.getChildCount() == 5);
        // Item 2 of the five rows is a topic, not a heading.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent pages = started(topics, SyncTopicDetailsListActivity.class);
        SyncTopicDetailsListActivity details = Robolectric.buildActivity(SyncTopicDetailsListActivity.class, pages).setup().get();
        android.support.v4.view.ViewPager pager = details.findViewById(R.id.v_sync_topicdetailslist_pager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The pager opens on the tapped topic's page, index 1 of 2.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void video_nodeWithoutVideo_showsNoAddress() throws Exception {
        // the server answers for the resource, but without a video node
        SerializableJumpInfo info = new SerializableJumpInfo();
        info.resId = 598;
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("SerializableJumpInfo", info)).setup().get();
        // The server answers for resource 598 but has no video, so the screen shows this toast.
        await(() -> "暂无播放地址".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the toast.
        assertFalse(video.isFinishing());
    }

    @Test
    public void syncLearning_textSizeTappedOnAnEmptyPageList() throws Exception {
        // a chapter whose page list is empty
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SyncTopicDetailsListActivity.class)
                .putExtra("id", "c199").putExtra("type", "1").putExtra("CurrentPosition", 0);
        SyncTopicDetailsListActivity details = Robolectric.buildActivity(SyncTopicDetailsListActivity.class, open).setup().get();
        TextView title = details.findViewById(R.id.v_title_center_TV);
        // The title shows (0/0) once the empty page list has loaded.
        await(() -> title.getText().toString().contains("(0/0)"));
        // Starts from size 0, so one tap gives 1.
        UtilSharedpreferences.setSetting(details.getApplication(), "set_text_size", 0);
        // the size still steps and is kept for the pages that load later
        details.findViewById(R.id.v_sync_set_textsize).performClick();
        assertEquals(1, UtilSharedpreferences.getIntSetting(details, "set_text_size", 0));
    }

    @Test
    public void bookSynopsis_headerShownOnce_bookNetAndIsbnBook() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup pager = main.findViewById(R.id.content_vp);

        // a book-net book: its synopsis has one filled header
        broadcast(new Intent("MSX_ACTION_UPDATE_BOOK_MSG").putExtra("shelfBook", book("2001", "1", "英语点读 三年级下")));
        await(() -> pager.getChildCount() == 2);
        main.findViewById(R.id.root_rl).performClick();
        BookSynopsisActivity net = Robolectric.buildActivity(BookSynopsisActivity.class,
                started(main, BookSynopsisActivity.class)).setup().get();
        // Counts the book_name_tv views inside new_details; 1 means the header was filled once.
        assertEquals(1, countWithId(net.findViewById(R.id.new_details), R.id.book_name_tv));

        // a 码上学 (ISBN) book: the same
        broadcast(new Intent("MSX_ACTION_UPDATE_BOOK_MSG").putExtra("shelfBook", book("3001", "2", "小学数学同步练习 三年级")));
        await(() -> main.findViewById(R.id.list_rv) != null && count((RecyclerView) main.findViewById(R.id.list_rv)) == 2);
        main.findViewById(R.id.root_rl).performClick();
        BookSynopsisActivity isbn = Robolectric.buildActivity(BookSynopsisActivity.class,
                started(main, BookSynopsisActivity.class)).setup().get();
        assertEquals(1, countWithId(isbn.findViewById(R.id.msx_details), R.id.book_name_tv));
    }

    static int countWithId(View v, int id) {
        // Counts v itself, then adds the counts of all its children, depth first.
        int n = v.getId() == id ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += countWithId(((ViewGroup) v).getChildAt(i), id);
            }
        }
        return n;
    }
}
