/*
 * Drives two result screens of the my section through Robolectric, with a class-wide server rule
 * answering their requests. The homework-record test saves a user ID and profile, opens the
 * student report, and clicks its homework-records button. The Intent that Robolectric captures
 * from that click is then used to build the record list, so the list receives exactly the extras
 * the report set. The listening-result test deserializes a marked answer with Gson and passes it
 * as an extra to the result screen, whose grid of cells is then checked.
 */
package com.ralrinex.msx.tab_set;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.tab_set.activity.EnglishParsingendActivity;
import com.ralrinex.msx.tab_set.activity.StudentReportActivity;
import com.ralrinex.msx.tab_set.activity.StudentReportWorkExamList;
import com.ralrinex.msx.tab_set.bean.EnglishParsingenBean;
import com.ralrinex.msx.tab_yjy.YjyTestSupport;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Result screens of the my part: the student report's record lists and the listening test's result grid. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * A class rule, so a single instance serves both tests for the whole class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void homeworkRecordsAskWithTheClassAndShowTheirDays() throws Exception {
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        // the profile (/v3/user/profile) as the my tab keeps it: class 201, student 301
        UserMsgSharedpreferences.getInstance().saveUserDetailMsg("{\"classID\":\"201\",\"studentID\":\"301\"}");
        // setup() runs the full create-start-resume lifecycle, unlike a bare get().
        final StudentReportActivity report = Robolectric.buildActivity(StudentReportActivity.class).setup().get();
        // The button is only looked up after waitFor sees it, because it does not exist as soon as
        // setup returns.
        YjyTestSupport.waitFor(() -> report.findViewById(R.id.fragment_student_btn_homeworkjilu) != null);
        report.findViewById(R.id.fragment_student_btn_homeworkjilu).performClick();
        // Robolectric records the launch instead of starting the screen, so the Intent can be
        // checked and then reused.
        Intent records = shadowOf(report).getNextStartedActivity();
        // The class ID comes from the saved profile's classID, 201, not from the user ID.
        assertEquals("201", records.getStringExtra("classId"));

        // Building the list from the captured Intent means it asks for records with the same
        // classId the report passed.
        StudentReportWorkExamList list = Robolectric.buildActivity(StudentReportWorkExamList.class, records).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.pinnedlist);
        YjyTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Row 1 is built directly through the adapter; its text must contain the day followed by
        // the submitted suffix.
        assertTrue(YjyTestSupport.texts(rows.getAdapter().getView(1, null, rows)).contains("2023-11-15提交"));
    }

    @Test
    public void listeningResultShowsOneCellAQuestion() {
        // the marked answer as /audio/post-answer's reply hands it to the result screen
        EnglishParsingenBean bean = new Gson().fromJson("{\"name\":\"Unit 1\",\"sendTime\":\"1700000000\",\"allNum\":\"2\",\"rightNum\":\"1\","
                + "\"items\":[{\"id\":\"1\",\"isTrue\":\"1\"},{\"id\":\"2\",\"isTrue\":\"0\"}]}", EnglishParsingenBean.class);
        // putExtra accepts the bean, so it travels as a serializable or parcelable extra under the
        // screen's own KEY.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishParsingendActivity.class).putExtra(EnglishParsingendActivity.KEY, bean);
        EnglishParsingendActivity result = Robolectric.buildActivity(EnglishParsingendActivity.class, intent).setup().get();
        GridView grid = (GridView) result.findViewById(R.id.topic_gv);
        YjyTestSupport.settle(200);   // layout passes bind the cells again
        // allNum is 2 and the items array has two entries, giving exactly two cells.
        assertEquals(2, grid.getChildCount());
        // The cell at index 1 shows 2, which matches both the second item's id and its 1-based
        // position.
        assertEquals("2", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_select)).getText().toString());
    }
}
