/*
 * Checks three small rules under Robolectric, each test building its own objects with no shared
 * state. One test builds the wrong-question list screen without running its lifecycle and feeds
 * its date labeller times measured back from the last second of today. Another test gives a filter
 * adapter a list, changes that list afterwards, and checks that the adapter's count and items do
 * not follow. The last test measures and lays out a FlowLayout of fixed-width tags, then checks
 * which tags share a row.
 */
package com.ralrinex.msx.tab_ctb;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinex.msx.tab_ctb.activity.WrongListActivity;
import com.ralrinex.msx.tab_ctb.adapter.SetBaseAdapter;
import com.ralrinex.msx.util.view.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rules the error book's jobs rest on: date labels of the wrong-question list, the filter
 * adapters' own copy of their data, and the tag layout of the review result.
 */
@RunWith(RobolectricTestRunner.class)
public class CtbRulesTest {

    /**
     * Returns today's 23:59:59 in the default time zone as epoch seconds, not milliseconds,
     * because the division by 1000 matches the unit parseTimeYMD is called with here.
     */
    private static long endOfToday() throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day + " 23:59:59").getTime() / 1000;
    }

    @Test
    public void wrongListLabelsDaysIncludingTheirExactBoundaries() throws Exception {
        // get() without setup() only constructs the screen, so parseTimeYMD runs on an activity
        // whose onCreate never ran; the subjectID extra is still attached.
        WrongListActivity list = Robolectric.buildActivity(WrongListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WrongListActivity.class).putExtra("subjectID", "1")).get();
        // Each offset lands on a day's last second: end - 24*3600 is exactly 23:59:59 yesterday
        // and end - 2*24*3600 is the same moment two days back, so each label is tested at its
        // boundary.
        long end = endOfToday();
        assertEquals("今天", list.parseTimeYMD(end - 3600));
        assertEquals("昨天", list.parseTimeYMD(end - 24 * 3600));
        assertEquals("前天", list.parseTimeYMD(end - 2 * 24 * 3600));
        // Three days back no longer has a word label and must fall back to a yyyy-MM-dd date; the
        // assertion prints the actual value when it fails.
        String older = list.parseTimeYMD(end - 3 * 24 * 3600);
        assertTrue(older, older.matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    /**
     * A minimal subclass with a getView that returns null, because this test reads only counts and
     * items and never draws a row.
     */
    static class Names extends SetBaseAdapter<String> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    @Test
    public void filterAdapterKeepsItsOwnCopy() {
        Names adapter = new Names();
        List<String> reasons = new ArrayList<String>(Arrays.asList("审题不清", "粗心大意"));
        // After this call the caller changes its own list; if the adapter kept that same list, the
        // later add plus addItem would give a count of 4 and a new first item.
        adapter.replaceAll(reasons);
        reasons.add(0, "公式记错");            // the caller's list changes later ...
        adapter.addItem("公式记错");            // ... and tells the adapter itself
        // A count of 3 with the first item unchanged shows that only addItem reached the adapter.
        assertEquals(3, adapter.getCount());
        assertEquals("审题不清", adapter.getItem(0));
        // Null is taken as an empty data set, giving a count of 0 rather than an exception.
        adapter.replaceAll(null);
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void flowLayoutWrapsTagsThatDoNotFit() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            TextView tag = new TextView(RuntimeEnvironment.getApplication());
            tag.setWidth(200);
            flow.addView(tag, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40));
        }
        // The width is exactly 480 px and the height is unspecified, so the layout chooses its own
        // height from the rows it needs.
        flow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 480, flow.getMeasuredHeight());
        // 200 + 200 = 400 fits in 480, so the first two tags share a top; a third would need 600,
        // so it must start a new row at left 0, no higher than the first tag's bottom.
        assertEquals(flow.getChildAt(0).getTop(), flow.getChildAt(1).getTop());
        assertTrue(flow.getChildAt(2).getTop() >= flow.getChildAt(0).getBottom());
        assertEquals(0, flow.getChildAt(2).getLeft());
    }
}
