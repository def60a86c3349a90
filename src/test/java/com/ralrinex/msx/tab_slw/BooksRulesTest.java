/*
 * Robolectric checks of two rules in the books part. One rule is how BookNetMaxCode.CheckCode
 * turns a query URL into a BookNetCheckBack: it fills the fields only for the books.gamma.example
 * host, and each kind of bad URL gets its own error code. The other is how
 * BookShelfTypeSelectActivity's list toggles its checkbox rows and keeps arrayListName in step
 * with them.
 */
package com.ralrinex.msx.tab_slw;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.activity.BookShelfTypeSelectActivity;
import com.ralrinex.msx.tab_slw.data.BookNetCheckBack;
import com.ralrinex.msx.tab_slw.data.BookNetMaxCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the books part's jobs rest on: book-net codes, the content filter. */
@RunWith(RobolectricTestRunner.class)
public class BooksRulesTest {

    @Test
    public void bookNetCodes_parsedOnlyForTheBookNetHost() {
        // A well-formed chapter link: func=4 maps to funcChapter, and member, book and chapter are
        // copied out as strings, with retCode 0 meaning success.
        BookNetCheckBack chapter = BookNetMaxCode.CheckCode("https://books.gamma.example/q?app=1&func=4&member=M01&book=B2001&chapter=154");
        assertEquals(0, chapter.retCode);
        assertEquals(BookNetCheckBack.funcChapter, chapter.funcId);
        assertEquals("M01", chapter.strMember);
        assertEquals("B2001", chapter.strBook);
        assertEquals("154", chapter.chapterId);
        // The same parameters on another host fail as E_WRONG_URL, so the host check applies
        // before any parameter is looked at.
        assertEquals(BookNetCheckBack.E_WRONG_URL, BookNetMaxCode.CheckCode("https://other.example/q?app=1&func=1&member=M&book=B").retCode);
        // Only app=1 is accepted; app=2 on the right host gives E_WRONG_APP.
        assertEquals(BookNetCheckBack.E_WRONG_APP, BookNetMaxCode.CheckCode("https://books.gamma.example/q?app=2&func=1&member=M&book=B").retCode);
        // func=9 lies outside the accepted function ids and gives E_WRONG_FUNC.
        assertEquals(BookNetCheckBack.E_WRONG_FUNC, BookNetMaxCode.CheckCode("https://books.gamma.example/q?app=1&func=9&member=M&book=B").retCode);
        // A missing member parameter is its own error, E_NO_MEMBER, rather than a parse of an
        // empty value.
        assertEquals(BookNetCheckBack.E_NO_MEMBER, BookNetMaxCode.CheckCode("https://books.gamma.example/q?app=1&func=1&book=B").retCode);
        // With func=3 the node parameter is checked too, and node=x is rejected as E_WRONG_NODE.
        assertEquals(BookNetCheckBack.E_WRONG_NODE, BookNetMaxCode.CheckCode("https://books.gamma.example/q?app=1&func=3&member=M&book=B&node=x").retCode);
    }

    @Test
    public void contentFilter_deselectingKeepsTheOtherRowsFree() {
        // select_type "2" with empty name and id lists opens the chooser with nothing preselected.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookShelfTypeSelectActivity.class)
                .putExtra("select_type", "2")
                .putStringArrayListExtra("arraylistName", new ArrayList<String>())
                .putStringArrayListExtra("arraylistId", new ArrayList<String>());
        BookShelfTypeSelectActivity select = Robolectric.buildActivity(BookShelfTypeSelectActivity.class, open).setup().get();
        ListView rows = select.findViewById(R.id.bookshelftypechoose_LV);
        // getChildCount counts the rows laid out by setup(), so all four options must be on
        // screen.
        assertEquals(4, rows.getChildCount());
        // 包含知识讲解 on, then off; then 仅知识讲解
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // A second click on the same row toggles it back off, and the selected-name list must then
        // be empty again.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(select.arrayListName.isEmpty());
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        // Running the main looper lets any posted row refresh finish before the checkboxes are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) rows.getChildAt(2).findViewById(R.id.v_type_cb)).isChecked());
        assertEquals(1, select.arrayListName.size());
        // Selecting row 2 must leave row 0 unchecked, and exactly one name must be selected.
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.v_type_cb)).isChecked());
    }
}
