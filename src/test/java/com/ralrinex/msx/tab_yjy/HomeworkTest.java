/*
 * Covers the homework flow under Robolectric, starting from the school tab's homework page with
 * its day row unfolded. One test answers a pending item, attaches a gallery photo and submits. The
 * other self-marks an item, then goes on to the result and ranking screens. YjyTestSupport.next
 * builds each screen from the intent its predecessor started, and waitFor runs the main looper
 * until server answers are drawn. The second test reads the static
 * HomeWorkMarkActivity.homeWorkMarkBean directly to check the mark.
 */
package com.ralrinex.msx.tab_yjy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_yjy.activity.HomeWorkMarkActivity;
import com.ralrinex.msx.tab_yjy.activity.ResultHomeworkActivity;
import com.ralrinex.msx.tab_yjy.activity.SelfTestActivity;
import com.ralrinex.msx.tab_yjy.activity.StudentMarkRankListActivity;
import com.ralrinex.msx.tab_yjy.activity.StudentWorkDoActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.ralrinex.msx.tab_yjy.YjyTestSupport.clickText;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.findText;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.next;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Doing a homework, self-marking it, its result and ranking. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    /**
     * As a JUnit class rule, the server is set up once for the whole class and shared by both
     * tests.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void logIn() {
        YjyTestSupport.logIn();
    }

    /** Opens the school tab's homework page and unfolds the day, as the user does. */
    private static MainActivity homeworkDay() {
        final MainActivity host = YjyTestSupport.schoolTab();
        host.findViewById(R.id.iv_title_homework).performClick();
        // The unfold arrow exists only once the homework list has loaded, so the test waits for it
        // before clicking.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return host.findViewById(R.id.iv_item_homework_more) != null;
            }
        });
        // Idling another second lets pending answers and layout finish after the arrow first
        // appears, before it is tapped.
        YjyTestSupport.settle(1000);
        host.findViewById(R.id.iv_item_homework_more).performClick();
        // The day counts as unfolded once a view shows the pending-work text, because the first
        // test clicks that text next.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return findText(host.getWindow().getDecorView(), "待完成") != null;
            }
        });
        return host;
    }


    @Test
    public void doHomeworkWithAnswersAndAPhotoFromTheGallery() throws Exception {
        MainActivity host = homeworkDay();
        clickText(host.getWindow().getDecorView(), "待完成");
        final StudentWorkDoActivity work = next(host, StudentWorkDoActivity.class);
        // Both the option "B" and the image grid cell must exist before either is tapped.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return YjyTestSupport.shows(work, "B") && work.findViewById(R.id.item_workdo_grid_image) != null;
            }
        });
        clickText(work.getWindow().getDecorView(), "B");

        // a photo of the written answer from the gallery picker
        work.findViewById(R.id.item_workdo_grid_image).performClick();
        // Tapping the image cell raises a dialog, and the latest dialog is taken as the photo
        // picker. Its pick-photo button starts an activity for result.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_pick_photo).performClick();
        // The picker's request is taken from the shadow so that its result can be sent back with
        // the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(work).getNextStartedActivityForResult();
        File photo = new File(work.getCacheDir(), "answer.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A real 60 by 80 JPEG is written into the cache dir, so the returned path names a
        // decodable file.
        Bitmap.createBitmap(60, 80, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        // The pick is answered with RESULT_OK and a list holding that one path under the extra
        // "photos".
        shadowOf(work).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));

        // submit: one item unanswered, so the app asks first
        work.findViewById(R.id.v_workdo_title_right).performClick();
        // Because one item is unanswered, the submit tap raises a confirming AlertDialog. Its
        // positive button goes ahead with the submission.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Submission completes asynchronously and the work screen finishes itself afterwards. Only
        // then is its last started intent checked to be the marking screen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return work.isFinishing();
            }
        });
        Intent marking = shadowOf(work).getNextStartedActivity();
        assertEquals(HomeWorkMarkActivity.class.getName(), marking.getComponent().getClassName());
    }

    @Test
    public void selfMarkThenResultAndRanking() {
        final MainActivity host = homeworkDay();
        clickText(host.getWindow().getDecorView(), "待自阅");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The marking screen is started only after a request answers, so the test waits
                // for the started intent before next consumes it.
                return shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        final HomeWorkMarkActivity mark = next(host, HomeWorkMarkActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return YjyTestSupport.shows(mark, "二、解答题") && findText(mark.getWindow().getDecorView(), "3") != null;
            }
        });
        // mark item 3 right against the shown answer
        clickText(mark.getWindow().getDecorView(), "3");
        final SelfTestActivity selfTest = next(mark, SelfTestActivity.class);
        YjyTestSupport.settle(500);
        // Tapping "right" marks item 3 as correct.
        selfTest.findViewById(R.id.right).performClick();
        YjyTestSupport.settle(500);
        // The check reads the static bean directly: the first item's first sub-item must now hold
        // the score "10".
        assertEquals("10", HomeWorkMarkActivity.homeWorkMarkBean.itemList.get(0).samllItems.get(0).currentScore);
        selfTest.finish();

        // Submitting the marks also starts the next screen asynchronously, so the result intent is
        // awaited before it is read.
        mark.findViewById(R.id.v_workdo_title_right).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(mark).peekNextStartedActivity() != null;
            }
        });
        final ResultHomeworkActivity result = next(mark, ResultHomeworkActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return YjyTestSupport.shows(result, "解答题步骤完整，注意计算细节。");
            }
        });
        // The ranking is opened from the result screen, and the screen counts as loaded once both
        // names appear.
        result.findViewById(R.id.img_paihang).performClick();
        final StudentMarkRankListActivity rank = next(result, StudentMarkRankListActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return YjyTestSupport.shows(rank, "李华") && YjyTestSupport.shows(rank, "张明");
            }
        });
    }
}
