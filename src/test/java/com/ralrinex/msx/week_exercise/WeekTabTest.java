package com.ralrinex.msx.week_exercise;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peldevo.msx.R;
import com.peldevo.msx.StubServerRule;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_yjy.YjyTestSupport;
import com.ralrinex.msx.util.MainWeekexerTitleHelper;
import com.ralrinex.msx.week_exercise.activity.WeekExerMainFragment;
import com.ralrinex.msx.week_exercise.activity.WeekExerProdListActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import eightbitlab.com.blurview.BlurView;

import static com.ralrinex.msx.tab_yjy.YjyTestSupport.next;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.shows;
import static com.ralrinex.msx.tab_yjy.YjyTestSupport.waitFor;

/** Job 8: the week-exercise tab with the one-to-one weeks and the school-assigned practices. */
@RunWith(RobolectricTestRunner.class)
public class WeekTabTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** Hosts the week tab as the hub does: its title bar's radio buttons and blur view in a MainWeekexerTitleHelper. */
    public static class WeekHost extends BaseActivity {
        public RadioButton oneToOne, privatePractice;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            RadioGroup group = new RadioGroup(this);
            oneToOne = new RadioButton(this);
            oneToOne.setId(R.id.main_weekexer_rb_one);
            oneToOne.setText("一对一");
            privatePractice = new RadioButton(this);
            privatePractice.setId(R.id.main_weekexer_rb_private);
            privatePractice.setText("校内练习");
            group.addView(oneToOne);
            group.addView(privatePractice);
            BlurView blur = new BlurView(this);
            root.addView(group);
            root.addView(blur);
            FrameLayout container = new FrameLayout(this);
            container.setId(android.R.id.custom);
            root.addView(container, new LinearLayout.LayoutParams(-1, -1));
            setContentView(root);
            MainWeekexerTitleHelper helper = new MainWeekexerTitleHelper();
            helper.setmRadioGroup(group);
            helper.setmRBWeekOneToOne(oneToOne);
            helper.setmRBWeekPrivate(privatePractice);
            helper.setmBlurViewTop(blur);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, WeekExerMainFragment.newInstance(helper)).commitNow();
        }
    }

    @Before
    public void logIn() {
        YjyTestSupport.logIn();
    }

    public static WeekHost privateWeeks() {
        final WeekHost host = Robolectric.buildActivity(WeekHost.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(host, "立即开通");
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return host.privatePractice.getVisibility() == android.view.View.VISIBLE;
            }
        });
        host.privatePractice.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(host, "第12周") && shows(host, "数学") && shows(host, "英语") && shows(host, "语文") && shows(host, "物理");
            }
        });
        return host;
    }

    @Test
    public void oneToOneOffersTheServiceAndTheSchoolPracticesAreListed() {
        WeekHost host = privateWeeks();
        // nothing is bought: the one-to-one page offers the products
        host.oneToOne.performClick();
        YjyTestSupport.clickText(host.getWindow().getDecorView(), "立即开通");
        next(host, WeekExerProdListActivity.class);
    }
}
