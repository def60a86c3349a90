package com.ralrinex.msx.tab_slw;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.activity.BookShelfTypeSelectActivity;
import com.ralrinex.msx.tab_slw.adapter.AIRecordCertification;
import com.ralrinex.msx.tab_slw.data.BookNetCheckBack;
import com.ralrinex.msx.tab_slw.data.BookNetMaxCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the books part's jobs rest on: book-net codes, the reading score, the content filter. */
@RunWith(RobolectricTestRunner.class)
public class BooksRulesTest {

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void bookNetCodes_parsedOnlyForTheBookNetHost() {
        BookNetCheckBack chapter = BookNetMaxCode.CheckCode("https://books.gamma.example/q?app=1&func=4&member=M01&book=B2001&chapter=154");
        assertEquals(0, chapter.retCode);
        assertEquals(BookNetCheckBack.funcChapter, chapter.funcId);
        assertEquals("M01", chapter.strMember);
        assertEquals("B2001", chapter.strBook);
        assertEquals("154", chapter.chapterId);
        assertEquals(BookNetCheckBack.E_WRONG_URL, BookNetMaxCode.CheckCode("https://other.example/q?app=1&func=1&member=M&book=B").retCode);
        assertEquals(BookNetCheckBack.E_WRONG_APP, BookNetMaxCode.CheckCode("https://books.gamma.example/q?app=2&func=1&member=M&book=B").retCode);
        assertEquals(BookNetCheckBack.E_WRONG_FUNC, BookNetMaxCode.CheckCode("https://books.gamma.example/q?app=1&func=9&member=M&book=B").retCode);
        assertEquals(BookNetCheckBack.E_NO_MEMBER, BookNetMaxCode.CheckCode("https://books.gamma.example/q?app=1&func=1&book=B").retCode);
        assertEquals(BookNetCheckBack.E_WRONG_NODE, BookNetMaxCode.CheckCode("https://books.gamma.example/q?app=1&func=3&member=M&book=B&node=x").retCode);
    }

    /** Records with the microphone source given, then evaluates; returns {spoke (0/1), score}. */
    static int[] recordAndScore(final int loudBytes, String refTxt) throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int read;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i += 2) {
                    short s = (short) (read + i < loudBytes ? ((i / 2) % 16 < 8 ? 8000 : -8000) : 0);
                    buffer[offset + i] = (byte) s;
                    buffer[offset + i + 1] = (byte) (s >> 8);
                }
                read += size;
                return size;
            }
        });
        final AtomicInteger spoke = new AtomicInteger(-1);
        final AtomicInteger score = new AtomicInteger(-1);
        final AIRecordCertification rc = AIRecordCertification.getInstance(RuntimeEnvironment.getApplication());
        final File file = File.createTempFile("0001.mp3.1", "temp");
        rc.setListener(new AIRecordCertification.Listener() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordStop(boolean bUserHasSpeak) {
                spoke.set(bUserHasSpeak ? 1 : 0);
                rc.startEvaluat(file);
            }

            @Override
            public void OnRecordCertificationStoped(int s) {
                score.set(s);
            }
        });
        assertTrue(rc.startRecord(file.getPath(), 5, refTxt, 1));
        long end = System.currentTimeMillis() + 10000;
        while (score.get() < 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // a WAV file: header plus what was heard, up to the end of speech or the time limit
        assertTrue(file.length() > 44);
        return new int[]{spoke.get(), score.get()};
    }

    @Test
    public void reading_scoredByTheSpeechHeard() throws Exception {
        // 0.6 s of speech for one word: full marks
        int[] word = recordAndScore(19200, "monkey");
        assertEquals(1, word[0]);
        assertEquals(100, word[1]);
        // the same for a six-word sentence (3 s expected): speech plus its 0.8 s tail, 1.4 s
        int[] sentence = recordAndScore(19200, "Look at the monkey over there");
        assertEquals(46, sentence[1]);
        // silence until the time limit: nothing said, nothing scored
        int[] silent = recordAndScore(0, "monkey");
        assertEquals(0, silent[0]);
        assertEquals(0, silent[1]);
    }

    @Test
    public void contentFilter_deselectingKeepsTheOtherRowsFree() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookShelfTypeSelectActivity.class)
                .putExtra("select_type", "2")
                .putStringArrayListExtra("arraylistName", new ArrayList<String>())
                .putStringArrayListExtra("arraylistId", new ArrayList<String>());
        BookShelfTypeSelectActivity select = Robolectric.buildActivity(BookShelfTypeSelectActivity.class, open).setup().get();
        ListView rows = select.findViewById(R.id.bookshelftypechoose_LV);
        assertEquals(4, rows.getChildCount());
        // 包含知识讲解 on, then off; then 仅知识讲解
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(select.arrayListName.isEmpty());
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) rows.getChildAt(2).findViewById(R.id.v_type_cb)).isChecked());
        assertEquals(1, select.arrayListName.size());
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.v_type_cb)).isChecked());
    }
}
