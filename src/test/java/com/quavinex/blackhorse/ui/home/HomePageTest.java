package com.quavinex.blackhorse.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.search.SearchFragment;
import com.quavinex.blackhorse.ui.unlock.RideJobsTest;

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

    /**
     * Job 5: the search entry opens the search page; a name typed there lists the places that bear it, nearest first,
     * signed out too; signed in, the place picked shows the parking spots around it.
     */
    @Test
    public void aPlaceSearchedAndPickedShowsItsParkingSpots() {
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        ListView places = search(main, "university", 2);
        assertEquals("Peking University | 5 Yiheyuan Road, Haidian District, Beijing | ", RideJobsTest.texts(places.getChildAt(0)));
        assertTrue(RideJobsTest.texts(places.getChildAt(1)).contains("Tsinghua University"));

        RideJobsTest.signIn("13800002222");
        RideJobsTest.notNow(main);
        ProgramRun.tap(search(main, "peking", 1).getChildAt(0));
        TextView spots = main.currentFragment().getView().findViewById(R.id.bottom_search_panel).findViewById(R.id.title);
        String shown = RideJobsTest.await("the parking spots", () -> spots.isShown() ? spots.getText().toString() : null);
        assertTrue(shown, shown.endsWith("parking spots nearby"));
    }

    /** Taps the home page's search entry and types the name; the list once it shows so many places. */
    private static ListView search(BlackHorseActivity main, String name, int found) {
        ProgramRun.tap(main.currentFragment().getView().findViewById(R.id.bh_home_search));
        View page = ((SearchFragment) main.currentFragment()).getView();
        ((EditText) page.findViewById(R.id.edit_search_address)).setText(name);
        ListView places = page.findViewById(R.id.list_content);
        return RideJobsTest.await("the places found", () -> places.getChildCount() == found ? places : null);
    }
}
