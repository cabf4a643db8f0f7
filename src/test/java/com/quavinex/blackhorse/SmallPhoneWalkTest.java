package com.quavinex.blackhorse;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Walks from the start on a phone of 360 by 740 dp, drawn with real fonts, by touch: consent, the home page, the side
 * menu and each page it opens, the search page, and the sign-in pages that Scan opens. On each screen every control that
 * shows something must have a size, lie on the screen (or in a list that scrolls to it) and take a finger's touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv",
        qualifiers = "w360dp-h740dp-xhdpi")
public class SmallPhoneWalkTest {

    @After
    public void endProgram() {
        ProgramRun.stop();
    }

    @Test
    public void everyControlWithinThreeTouchesOfTheStartShowsAndTakesATouch() {
        Activity consent = ProgramRun.launch();
        assertControls(consent.getWindow().getDecorView());
        ProgramRun.tap(consent.findViewById(R.id.positive));
        BlackHorseActivity main = (BlackHorseActivity) ProgramRun.follow(consent);
        ProgramRun.idle();
        assertControls(main.findViewById(R.id.bh_main_frame));
        int rows = openMenu(main);
        for (int row = 0; row < rows; row++) {
            if (row > 0) {
                openMenu(main);
            }
            ProgramRun.tap(((ViewGroup) main.findViewById(R.id.side_menu_list)).getChildAt(row));
            Activity page = ProgramRun.follow(main);
            AccountJobsTest.frames(main, 40);
            Fragment shown = main.currentFragment();
            assertControls(page != main ? page.getWindow().getDecorView()
                    : shown != null && shown.getView() != null ? shown.getView() : main.findViewById(R.id.bh_drawer_frame));
            main = ProgramRun.startWithConsent();
        }
        ProgramRun.tap(main.findViewById(R.id.bh_home_search));
        AccountJobsTest.frames(main, 20);
        assertControls(main.currentFragment().getView());
        main.onBackPressed();
        ProgramRun.idle();

        ProgramRun.tap(main.findViewById(R.id.bh_home_scan));
        Activity signIn = ProgramRun.follow(main);
        assertControls(signIn.getWindow().getDecorView());
        ((EditText) signIn.findViewById(com.didi.one.unifylogin.login.R.id.et_phone)).setText("13800138000");
        ProgramRun.tap(signIn.findViewById(com.didi.one.unifylogin.login.R.id.cb_law));
        ProgramRun.tap(signIn.findViewById(com.didi.one.unifylogin.login.R.id.btn_next));
        View code = ProgramRun.within(() -> signIn.findViewById(com.didi.one.unifylogin.login.R.id.code_input_view), "the code page", 5000);
        assertControls(code.getRootView());
    }

    /** Opens the side menu as a finger does, checks its controls, and returns its number of rows. */
    private static int openMenu(BlackHorseActivity main) {
        ProgramRun.tap(main.findViewById(R.id.bh_home_menu));
        AccountJobsTest.frames(main, 40);
        View menu = main.findViewById(R.id.bh_side_menu);
        assertControls(menu);
        int rows = ((ViewGroup) main.findViewById(R.id.side_menu_list)).getChildCount();
        assertTrue("side-menu rows", rows > 0);
        return rows;
    }

    /** Each shown control under the view that shows a word, a picture or a colour can be tapped where it is. */
    private static void assertControls(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view.isClickable() && showsSomething(view) && !scrolledAway(view)) {
            ProgramRun.assertTappable(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertControls(((ViewGroup) view).getChildAt(i));
        }
    }

    private static boolean showsSomething(View view) {
        if (view.getBackground() != null || view instanceof TextView && (((TextView) view).getText().length() > 0
                || ((TextView) view).getHint() != null) || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && showsSomething(child)) {
                return true;
            }
        }
        return false;
    }

    /** A view that lies outside a list or page which scrolls: a finger scrolls to it first. */
    private static boolean scrolledAway(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        if (view.getLocalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight()) {
            return false;
        }
        for (android.view.ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View scroller = (View) parent;
            if (scroller.canScrollVertically(1) || scroller.canScrollVertically(-1)
                    || scroller.canScrollHorizontally(1) || scroller.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }
}
