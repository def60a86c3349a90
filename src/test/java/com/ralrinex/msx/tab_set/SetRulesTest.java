/*
 * Checks, under Robolectric, the AppUtil helpers that make pinyin spellings, initials and index
 * letters and that order cities and schools, the size fitting of the two font buttons, and the
 * phone rebinding screen. The pinyin, sorting and size tests reach no server. The phone test saves
 * a user, drives TabMyModifyBindPhoneActivity by clicks and waits for its replies through
 * SetJobsTest.await.
 */
package com.ralrinex.msx.tab_set;

import android.content.Intent;
import android.widget.EditText;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.tab_set.activity.TabMyModifyBindPhoneActivity;
import com.ralrinex.msx.tab_set.bean.City;
import com.ralrinex.msx.tab_set.bean.School;
import com.ralrinex.msx.tab_set.util_set.AppUtil;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view_for_myfont.MyButtonForTypefaceEN;
import com.ralrinex.msx.util.view_for_myfont.MyButtonForTypefaceZH;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules the "my" jobs rest on: pinyin keys and orders of the pickers, the fitted text size of their buttons, phone change checks. */
@RunWith(RobolectricTestRunner.class)
public class SetRulesTest {

    /**
     * As a class rule, one StubServerRule wraps every test of the class rather than each test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void pinyin_keysOfCitiesAndSchools() {
        assertEquals("beijingshi", AppUtil.getPinYin("北京市"));
        assertEquals("chongqingshi", AppUtil.getPinYin("重庆市"));
        // Initials only: each character gives the first letter of its pinyin and the space adds
        // nothing, so 北京 实验小学 gives b j s y x x.
        assertEquals("bjsyxx", AppUtil.getFirstLetterGroup("北京 实验小学"));
        assertEquals("S", AppUtil.getAlpha("shenzhen"));
        // A first character that is not a letter, here a digit, is filed under the # group.
        assertEquals("#", AppUtil.getAlpha("1中"));
    }

    @Test
    public void cities_sortByLetterThenWholeSpelling() {
        ArrayList<City> cities = new ArrayList<City>();
        for (String name : new String[]{"深圳市", "北京市", "上海市", "沈阳市"}) {
            City c = new City();
            c.cityName = name;
            cities.add(c);
        }
        // Fills each City's spelling before the sort, and the expected order is built on those
        // spellings.
        AppUtil.toCitySpelling(cities);
        Collections.sort(cities, AppUtil.cityComparator);
        // B before S by first letter, then the three S cities by whole spelling: shanghaishi,
        // shenyangshi, shenzhenshi.
        assertEquals("北京市 上海市 沈阳市 深圳市", names(cities));
    }

    @Test
    public void schools_withoutDistanceGoLast_andLongListsSort() {
        List<School> schools = new ArrayList<School>();
        // Forty elements is more than the 32 below which the JDK's object sort only
        // insertion-sorts one run, so longer-list handling is exercised as well.
        for (int i = 0; i < 40; i++) {
            School s = new School();
            s.schoolName = "学校" + i;
            // Every third school (i = 0, 3, 6, …) has an empty distance; the others get values
            // such as i = 1 → "37,0", i = 2 → "74,0", i = 4 → "48,0".
            s.distance_m = i % 3 == 0 ? "" : String.valueOf((i * 37) % 100) + ",0";
            schools.add(s);
        }
        Collections.sort(schools, AppUtil.disComparator);
        // Empty distances go after all numbered ones, so the last of the 40 has one.
        assertEquals("", schools.get(39).distance_m);
        // The first two are compared as numbers once the comma is stripped, so "37,0" counts as
        // 370.
        assertTrue(Float.parseFloat(schools.get(0).distance_m.replace(",", "")) <= Float.parseFloat(schools.get(1).distance_m.replace(",", "")));
    }

    @Test
    public void fitSize_textTooWideAtEverySizeGetsTheMinimum() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // The 12 dp lower bound in pixels at the test display's density, the size the buttons must
        // end at.
        float min = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 12, c.getResources().getDisplayMetrics());
        MyButtonForTypefaceZH zh = new MyButtonForTypefaceZH(c); // the school picker's city button
        zh.setText("乌鲁木齐市");
        // A layout 1 px wide leaves room for the text at no size, so fitting has to stop at the
        // lower bound.
        zh.layout(0, 0, 1, 40);
        zh.setTextSizeForLeng(12, 16);
        assertEquals(min, zh.getTextSize(), 0.01f);
        MyButtonForTypefaceEN en = new MyButtonForTypefaceEN(c);
        en.setText("Urumqi");
        en.layout(0, 0, 1, 40);
        en.setTextSizeForLeng(12, 16);
        assertEquals(min, en.getTextSize(), 0.01f);
    }

    @Test
    public void phoneChange_refusesTheCurrentNumber_thenChangesWithTheSmsCode() throws Exception {
        // A signed-in user whose bound number is the one tried first below.
        AppMsgSharedpreferences.getInstance().saveUserID("10001");
        AppMsgSharedpreferences.getInstance().saveUserPhone("13800000000");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TabMyModifyBindPhoneActivity.class).putExtra("isLongin", "0");
        TabMyModifyBindPhoneActivity a = Robolectric.buildActivity(TabMyModifyBindPhoneActivity.class, i).setup().get();
        EditText phone = a.findViewById(R.id.et_modify_phoneNumber);
        phone.setText("13800000000");
        a.findViewById(R.id.bt_verification).performClick();
        // Asking for a code for the number already bound is refused with a toast, before any code
        // is sent.
        assertEquals(a.getString(R.string.str_modifyphoneprompt), ShadowToast.getTextOfLatestToast());

        phone.setText("13900000000");
        a.findViewById(R.id.bt_verification).performClick();
        // The activity keeps the code it was sent in the static mVerifyCodeSMS; the wait ends once
        // it holds 123456, the code typed next.
        SetJobsTest.await(() -> "123456".equals(TabMyModifyBindPhoneActivity.mVerifyCodeSMS));
        ((EditText) a.findViewById(R.id.et_verification)).setText("123456");
        ((EditText) a.findViewById(R.id.et_password)).setText("msx123");
        a.findViewById(R.id.Modify_BT).performClick();
        // Success finishes the screen; the toast is checked only after that, so it is the success
        // one.
        SetJobsTest.await(a::isFinishing);
        assertEquals(a.getString(R.string.str_ModifyPhoneNumberSuccess), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Joins the city names with single spaces and no leading space, so the whole order is compared
     * as one string.
     */
    private static String names(List<City> cities) {
        StringBuilder sb = new StringBuilder();
        for (City c : cities) {
            sb.append(sb.length() == 0 ? "" : " ").append(c.cityName);
        }
        return sb.toString();
    }
}
