/*
 * Builds a DiminalMapInfoWindowView straight from a callout JSON that has only "content", with no
 * color keys, and checks the view's text is that content.
 */
package com.didi.bike.beatles.container.ui.widget2;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A marker's callout on the mini-program map (MapSubJSBridge builds it from the page's JSON). */
@RunWith(RobolectricTestRunner.class)
public class DiminalMapInfoWindowViewTest {

    @Test
    public void aCalloutWithoutColorsShowsItsText() throws Exception {
        JSONObject callout = new JSONObject().put("content", "Parking spot 7");

        DiminalMapInfoWindowView view = new DiminalMapInfoWindowView(RuntimeEnvironment.getApplication(), callout);

        // getText gives a CharSequence, so it is turned into a String for the comparison.
        assertEquals("Parking spot 7", view.getText().toString());
    }
}
