/*
 * Launches the address picker from a bare Robolectric activity and reads back the starts it
 * recorded. A filled param makes launch start AddressActivity for a result, with the given request
 * code, clear-top and single-top flags, and the param under ExtraAddressParam. The four-argument
 * launch with false drops the flags. An empty target city makes launch throw AddressException
 * before anything starts.
 */
package com.didi.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.view.AddressActivity;
import com.didi.sdk.address.address.AddressParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The address picker's launcher (AddressSdk.create(...).launch), as the address pages open it for home and company. */
@RunWith(RobolectricTestRunner.class)
public class AddressSdkTest {

    /**
     * Fixed coordinates with the given city, so the addresses differ only in their city.
     */
    private static Address place(String city) {
        Address a = new Address();
        a.latitude = 39.9;
        a.longitude = 116.4;
        a.cityName = city;
        return a;
    }

    @Test
    public void checkedParamOpensThePickerAndAMissingCityOpensNothing() throws AddressException {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        ShadowActivity shadow = shadowOf(host);
        AddressParam param = new AddressParam();
        // Map types and both addresses are filled so that only the city decides, below, whether
        // launch accepts the param.
        param.sdkMapType = "soso";
        param.mapType = "soso";
        param.currentAddress = place("Beijing");
        param.targetAddress = place("Beijing");

        AddressSdk.create(host).launch(host, param, 10);
        // getNextStartedActivityForResult removes the recorded start, so each later call sees only
        // the next launch.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10, started.requestCode);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.intent.getFlags());
        assertEquals("Beijing", ((AddressParam) started.intent.getSerializableExtra("ExtraAddressParam")).targetAddress.cityName);

        // With false as the last argument the intent carries no flags at all.
        AddressSdk.create(host).launch(host, param, 11, false);
        assertEquals(0, shadow.getNextStartedActivityForResult().intent.getFlags());

        // The same param object is changed; an empty city is refused, and the message still says
        // null.
        param.targetAddress.cityName = "";
        try {
            AddressSdk.create(host).launch(host, param, 12);
            fail();
        } catch (AddressException e) {
            assertEquals("AddressParam.targetAddress.cityName is null", e.getMessage());
        }
        // The refused launch recorded no start, and earlier ones were already taken, so nothing is
        // left.
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
