/*
 * Reads reverse geocoding JSON into ReverseResult with Gson and checks what the getters derive.
 * The first result is the departure. When the answer has a city, its city id, city name and search
 * id are copied onto each result and sub-place. Without a city, a place keeps its own values. An
 * empty result gives no departure, and absent lists stay null.
 */
package com.didi.sdk.map.mapbusiness.reverselocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.didi.sdk.address.address.entity.Address;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where the user stands: the departure address and the nearby places of a reverse geocoding answer. */
@RunWith(RobolectricTestRunner.class)
public class ReverseResultTest {

    private static ReverseResult read(String json) {
        return new Gson().fromJson(json, ReverseResult.class);
    }

    @Test
    public void theFirstPlaceIsTheDepartureAndEveryPlaceTakesTheAnswersCity() {
        // The answer's string cityid "1" ends up as cityId 1 on each place, replacing place a's
        // own 5.
        ReverseResult answer = read("{\"cityid\":\"1\",\"city\":\"Beijing\",\"searchid\":\"s-9\","
                + "\"result\":[{\"uid\":\"a\",\"displayName\":\"Gate A\",\"cityId\":5},{\"uid\":\"b\",\"displayName\":\"Gate B\"}],"
                + "\"subpoilist\":[{\"uid\":\"c\",\"cityName\":\"Old\"}]}");

        Address departure = answer.getDepartureAddress();
        assertEquals("Gate A", departure.displayName);
        assertEquals(1, departure.cityId);
        assertEquals("Beijing", departure.cityName);
        assertEquals("s-9", departure.searchId);

        List<Address> places = answer.getList();
        assertEquals(2, places.size());
        // The second place had no city fields and still receives the answer's id and search id.
        assertEquals(1, places.get(1).cityId);
        assertEquals("s-9", places.get(1).searchId);
        // The sub-place's own city name is replaced by the answer's city.
        assertEquals("Beijing", answer.getSubPoiList().get(0).cityName);
    }

    @Test
    public void anAnswerWithoutCityKeepsThePlacesOwnAndNoPlaceGivesNoDeparture() {
        ReverseResult noCity = read("{\"result\":[{\"uid\":\"a\",\"cityId\":5,\"cityName\":\"Tianjin\"}]}");
        assertEquals(5, noCity.getDepartureAddress().cityId);
        assertEquals("Tianjin", noCity.getDepartureAddress().cityName);
        // The JSON has no recomRipple key, yet 1 is expected.
        assertEquals(1, noCity.recomRipple);

        // An empty result array gives a null departure rather than an exception; with no keys at
        // all, both lists stay null.
        assertNull(read("{\"result\":[]}").getDepartureAddress());
        assertNull(read("{}").getList());
        assertNull(read("{}").getSubPoiList());
    }
}
