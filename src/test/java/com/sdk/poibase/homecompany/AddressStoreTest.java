/*
 * Checks that home and company places from a recommendation answer, once handed to
 * HomeCompanyManager, can be read back from AddressStore under the same user id and no other, and
 * that a later answer replaces them. It also checks that a single place saved to AddressStore is
 * found by the key it returned, then removed and gone.
 */
package com.sdk.poibase.homecompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's home and company, kept per user as the recommendation answer gives them. */
@RunWith(RobolectricTestRunner.class)
public class AddressStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a place with only its base info set, which is all these checks read back.
     */
    private static RpcPoi poi(String id, String name, double lat, double lng) {
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.poi_id = id;
        info.displayname = name;
        info.lat = lat;
        info.lng = lng;
        RpcPoi poi = new RpcPoi();
        poi.base_info = info;
        return poi;
    }

    @Test
    public void homeAndCompanyAreKeptForTheirUserOnly() {
        RpcRecSug answer = new RpcRecSug();
        answer.home_poi = poi("h1", "Home Garden", 39.9, 116.4);
        answer.company_poi = poi("c1", "Tech Park", 40.0, 116.3);
        answer.updateTime = 17;
        HomeCompanyManager.getInstance(context).updateHomeCompany(answer, "user-a");

        assertEquals("Home Garden", AddressStore.getHome(context, "user-a").base_info.displayname);
        assertEquals(39.9, AddressStore.getHome(context, "user-a").base_info.lat, 0);
        assertEquals("c1", AddressStore.getCompany(context, "user-a").base_info.poi_id);
        assertEquals(17, AddressStore.getUpdateTime(context, "user-a"));
        // Another user's id and an empty id both find nothing, so the stored places are kept per
        // user.
        assertNull(AddressStore.getHome(context, "user-b"));
        assertNull(AddressStore.getCompany(context, ""));

        // A later answer without a company takes the old one away; the home stays.
        RpcRecSug later = new RpcRecSug();
        later.home_poi = poi("h2", "New Home", 39.8, 116.5);
        HomeCompanyManager.getInstance(context).updateHomeCompany(later, "user-a");
        assertEquals("h2", AddressStore.getHome(context, "user-a").base_info.poi_id);
        assertNull(AddressStore.getCompany(context, "user-a"));
    }

    @Test
    public void aSavedPlaceIsFoundAgainByItsOwnKey() {
        // The key joins a fixed prefix with the place id and more text after an underscore; only
        // the prefix and the id are checked, so the rest is free to vary.
        String key = AddressStore.saveRpcPoi(context, poi("p9", "Station", 31.2, 121.5));
        assertTrue(key, key.startsWith("poi_key_p9_"));
        assertEquals("Station", AddressStore.getRpcPoi(context, key).base_info.displayname);
        // removeRpcPoi reports true for a key it held, and reading that key afterwards gives null.
        assertTrue(AddressStore.removeRpcPoi(context, key));
        assertNull(AddressStore.getRpcPoi(context, key));
        // A place without its details is not kept at all.
        assertEquals("", AddressStore.saveRpcPoi(context, new RpcPoi()));
    }
}
