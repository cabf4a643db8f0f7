package com.quavinex.blackhorse.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.bike.services.ServiceManager;
import com.didi.common.map.Map;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.search.SearchFragment;
import com.quavinex.blackhorse.ui.unlock.RideJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;
import backend.BackendState;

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
     * signed out too; signed in, the place picked shows the parking spots around it. Back, "Cancel" and Back from the
     * place picked lead home, which shows its region and vehicles.
     */
    @Test
    public void aPlaceSearchedAndPickedShowsItsParkingSpots() {
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        ListView places = search(main, "university", 2);
        assertEquals("Peking University | 5 Yiheyuan Road, Haidian District, Beijing | ", RideJobsTest.texts(places.getChildAt(0)));
        assertTrue(RideJobsTest.texts(places.getChildAt(1)).contains("Tsinghua University"));

        RideJobsTest.signIn("13800002222");
        RideJobsTest.notNow(main);
        Map map = ServiceManager.getInstance().getService(main, MapService.class).getMap();
        home(map, null, 39.9800);
        // Back and "Cancel" on the search page lead home, which keeps its region and vehicles
        search(main, "peking", 1);
        Fragment page = main.currentFragment();
        main.onBackPressed();
        home(map, page, 39.9800);
        search(main, "peking", 1);
        page = main.currentFragment();
        ProgramRun.tap(page.getView().findViewById(R.id.text_clear));
        home(map, page, 39.9800);

        ProgramRun.tap(search(main, "peking", 1).getChildAt(0));
        page = main.currentFragment();
        TextView spots = page.getView().findViewById(R.id.bottom_search_panel).findViewById(R.id.title);
        String shown = RideJobsTest.await("the parking spots", () -> spots.isShown() ? spots.getText().toString() : null);
        assertTrue(shown, shown.endsWith("parking spots nearby"));
        // Back from the place picked too, and a walk 200 m north shows the vehicles of that place (one 900 m on)
        main.onBackPressed();
        home(map, page, 39.9800);
        BackendStandIn.state().vehicles.put("800000900", new BackendState.Vehicle("800000900", 39.9899, 116.3000, 80));
        RideJobsTest.locate(39.9818, 116.3000);
        home(map, null, 39.9818);
    }

    /** The home shows the region and vehicles of the place, once the page closed has left (its view gone). */
    private static void home(Map map, Fragment closed, double lat) {
        RideJobsTest.await("the region and vehicles at " + lat, () -> (closed == null || closed.getView() == null)
                && HomeMapTest.region(map, lat, 116.3000) ? HomeMapTest.shown(map, lat, 116.3000) : null);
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
