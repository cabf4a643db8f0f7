/*
 * Saves picked addresses through BaseSearchViewModel into StorageService under key_search_history
 * and reads them back. The history is ordered newest first, and a display name picked again moves
 * to the front rather than being stored twice. At most ten entries are kept. Because the list
 * lives in the store, a new view model sees what an earlier one saved.
 */
package com.quavinex.blackhorse.biz.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.sdk.address.address.entity.Address;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search page's history of picked addresses (SearchFragment.applyAddress and onQueryChanged). */
@RunWith(RobolectricTestRunner.class)
public class BaseSearchViewModelTest {

    /**
     * Only displayName is set, because the history is compared and checked by name.
     */
    private static Address address(String name) {
        Address a = new Address();
        a.displayName = name;
        return a;
    }

    private static List<String> names(List<Address> list) {
        List<String> names = new ArrayList<>();
        for (Address a : list) {
            names.add(a.displayName);
        }
        return names;
    }

    @Test
    public void pickedAddressesComeBackNewestFirstOncePerNameAndAtMostTen() {
        Application app = RuntimeEnvironment.getApplication();
        StorageService storage = ServiceManager.getInstance().getService(app, StorageService.class);
        // The key is removed so the history starts empty; with nothing stored, getSearchHistory
        // returns null rather than an empty list.
        storage.remove("key_search_history");
        BaseSearchViewModel model = new BaseSearchViewModel();
        assertNull(model.getSearchHistory(storage));

        model.saveSearchHistory(storage, address("Station"));
        model.saveSearchHistory(storage, address("Park"));
        // Picking Station again gives the list [Station, Park], not [Station, Park, Station].
        model.saveSearchHistory(storage, address("Station"));
        // a fresh page reads the same history from the store
        BaseSearchViewModel next = new BaseSearchViewModel();
        assertEquals(List.of("Station", "Park"), names(next.getSearchHistory(storage)));

        // Twelve distinct names have now been saved (Station, Park, P0 to P9), so the two oldest
        // are dropped: P9 is first and P0 is tenth.
        for (int i = 0; i < 10; i++) {
            next.saveSearchHistory(storage, address("P" + i));
        }
        List<String> history = names(next.getSearchHistory(storage));
        assertEquals(10, history.size());
        assertEquals("P9", history.get(0));
        assertEquals("P0", history.get(9));
    }
}
