package com.didi.ride.component.endservice.newpresenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.didi.ride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The return check's default error, shown when the lock message ends without a message of its own. */
@RunWith(RobolectricTestRunner.class)
public class AbsRideNewEndServiceCheckPresenterTest {

    @Test
    public void defaultErrorToastsTheReturnRetryText() {
        Context context = RuntimeEnvironment.getApplication();

        new RideSLNewEndServiceCheckPresenter(context).showDefaultError();

        assertEquals(context.getString(R.string.ride_return_bike_fail_please_retry),
                String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
