/*
 * Builds the list of app screens offered by a debug page-test menu, each entry pairing a title
 * string resource with the fragment class to open. The list base class calls setTitle and
 * createPages and decides how entries are shown and launched. Only the repeal-spot entry also
 * carries an argument Bundle, built by getRepealSpotBundle, so that screen opens with a parking
 * spot to act on. Request logging is switched off for this page.
 */
package com.quavinex.blackhorse.debug;

import android.os.Bundle;

import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.ride.ui.unlock.RideUnlockFragment;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.debug.page.PageItem;
import com.quavinex.blackhorse.ui.feedback.ApplySpotFragment;
import com.quavinex.blackhorse.ui.login.AutoIdentifyFragment;
import com.quavinex.blackhorse.ui.login.IndicatorFragment;
import com.quavinex.blackhorse.ui.operation.RepealSpotFragment;
import com.quavinex.blackhorse.ui.personal.PersonalFragment;
import com.quavinex.blackhorse.ui.settings.SettingsFragment;
import com.quavinex.blackhorse.ui.trips.TripsFragment;
import com.quavinex.blackhorse.ui.unlock.ManualInputFragment;
import com.quavinex.blackhorse.ui.unlock.UnlockIndicatorFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;

public class PageTestFragment extends AbsPageListFragment {

    @Override
    protected void setTitle(TitleBar view) {
        view.setTitle(R.string.bh_page_test);
    }

    @Override
    protected void createPages(ArrayList<PageItem> pages) {
        pages.add(new PageItem(R.string.bh_page_apply_spot, ApplySpotFragment.class));
        pages.add(new PageItem(R.string.bh_page_scan, UnlockIndicatorFragment.class));
        pages.add(new PageItem(R.string.bh_unlocking, RideUnlockFragment.class));
        pages.add(new PageItem(R.string.bh_page_manual, ManualInputFragment.class));
        pages.add(new PageItem(R.string.bh_page_riding, RideOnServiceFragment.class));
        pages.add(new PageItem(R.string.bh_page_settings, SettingsFragment.class));
        pages.add(new PageItem(R.string.bh_page_history, TripsFragment.class));
        pages.add(new PageItem(R.string.bh_page_personal, PersonalFragment.class));
        pages.add(new PageItem(R.string.bh_page_verify, IndicatorFragment.class));
        pages.add(new PageItem(R.string.bh_page_auto_verify, AutoIdentifyFragment.class));
        pages.add(new PageItem(R.string.bh_illegal_state_test, IllegalStateTestFragment.class));
        pages.add(new PageItem(R.string.bh_page_repeal_spot, RepealSpotFragment.class, getRepealSpotBundle()));
    }

    /**
     * Creates a fresh Bundle on each call, holding a ParkingSpot with a fixed latitude and
     * longitude. The spot is stored as a Serializable under "key_repealed_spot", so the receiving
     * fragment must read it with that exact key. Only lat and lng are set; any other ParkingSpot
     * fields keep their defaults.
     */
    private Bundle getRepealSpotBundle() {
        Bundle bundle = new Bundle();
        ParkingSpot parkingSpot = new ParkingSpot();
        parkingSpot.lat = 30.290827;
        parkingSpot.lng = 120.074496;
        bundle.putSerializable("key_repealed_spot", parkingSpot);
        return bundle;
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }
}
