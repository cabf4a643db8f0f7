package com.quavinex.blackhorse.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.search.SearchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home page as a user meets it: the program started with consent, then the home page's entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomePageTest {

    @After
    public void stop() {
        ProgramRun.stop();
    }

    @Test
    public void searchEntryOpensTheSearchPage() {
        BlackHorseActivity activity = ProgramRun.startWithConsent();
        activity.findViewById(R.id.bh_home_search).performClick();
        ProgramRun.idle();
        assertTrue(activity.currentFragment() + ", started: " + shadowOf(activity).peekNextStartedActivity(),
                activity.currentFragment() instanceof SearchFragment);
    }
}
