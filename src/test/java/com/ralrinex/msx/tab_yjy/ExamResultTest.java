/*
 * Drives one exam through three screens under Robolectric. The exam row on the hub's school tab
 * opens ResultTestActivity, question 2 there opens MarkTestDetailNeoActivity, and the ranking
 * button on the same result screen opens TeacherMarkRankListActivity. YjyTestSupport.next builds
 * each screen from the intent its predecessor started. Each step then polls with waitFor, because
 * the server answers arrive asynchronously.
 */
package com.ralrinex.msx.tab_yjy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.tab_yjy.activity.MarkTestDetailNeoActivity;
import com.ralrinex.msx.tab_yjy.activity.ResultTestActivity;
import com.ralrinex.msx.tab_yjy.activity.TeacherMarkRankListActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.ralrinex.msx.tab_yjy.YjyTestSupport.clickText;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.shows;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.next;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An exam's result, the analysis of one of its questions and the class ranking. */
@RunWith(RobolectricTestRunner.class)
public class ExamResultTest {

    /**
     * As a JUnit class rule, the server is started once before the first test of the class and
     * stopped after the last one, so every test here shares it.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void logIn() {
        YjyTestSupport.logIn();
    }


    @Test
    public void examResultQuestionAnalysisAndClassRanking() {
        final MainActivity host = YjyTestSupport.schoolTab();
        clickText(host.getWindow().getDecorView(), "八年级数学期中考试");
        final ResultTestActivity result = next(host, ResultTestActivity.class);
        // The result screen counts as loaded only when both the remark text and a view showing
        // exactly "2" exist, because clickText fails if the question cell has not been drawn yet.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(result, "解答题步骤完整，注意计算细节。") && YjyTestSupport.findText(result.getWindow().getDecorView(), "2") != null;
            }
        });

        // question 2 (answered wrong) opens its analysis page with the teacher's remark
        clickText(result.getWindow().getDecorView(), "2");
        final MarkTestDetailNeoActivity analysis = next(result, MarkTestDetailNeoActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The voice button turning visible is the sign that the analysis data has arrived
                // and been bound.
                return analysis.findViewById(R.id.mark_voice_image_button).getVisibility() == View.VISIBLE;
            }
        });

        // The ranking is opened from the result screen, not from the analysis. next reads the
        // result screen's next started intent, and the analysis intent has already been consumed,
        // so the ranking intent is the one read.
        result.findViewById(R.id.img_paihang).performClick();
        final TeacherMarkRankListActivity rank = next(result, TeacherMarkRankListActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(rank, "李华") && shows(rank, "张明");
            }
        });
    }
}
