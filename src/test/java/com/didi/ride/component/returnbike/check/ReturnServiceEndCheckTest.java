/*
 * Runs the full application, signs in, and answers the return-check API through a handler
 * registered with BackendStandIn that keeps the extendParam it receives. With order 7 as the
 * current order, processStage runs the stage-1 check, and the test reads back the sent parameters
 * as JSON.
 */
package com.didi.ride.component.returnbike.check;

import static org.junit.Assert.assertEquals;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.ride.biz.viewmodel.returnbike.RideHTReturnViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.ui.unlock.RideJobsTest;

import backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The return check that the bicycle's return sends to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReturnServiceEndCheckTest {

    @After
    public void close() {
        // ProgramRun.stop ends the started app after each test, so the next one starts fresh.
        ProgramRun.stop();
    }

    @Test
    public void theBluetoothStageSendsTheDeviceJudgeTypeWithTheBeacons() {
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        ProgramRun.signIn(main, "13800001111");
        // A one-element array lets the lambda store the sent value.
        String[] sent = new String[1];
        BackendStandIn.api("hm.rental.serviceEndCheck", call -> {
            sent[0] = call.param("extendParam");
            // The handler answers with null; only the request is checked here.
            return null;
        });
        HTOrder order = OrderManager.getInstance().createOrder(7);
        order.bikeId = "800000001";
        // The check works on the current order, so order 7 with its bike id is made current first.
        OrderManager.getInstance().setCurrentOrderId(7);
        ReturnCheckParams params = new ReturnCheckParams();
        params.stage = 1;
        // Type 2 is the value expected back as deviceJudgeType.
        params.type = 2;
        params.bleBeaconInfo = "{\"eleFenceInfo\":[]}";

        new ReturnServiceEndCheck(main, new RideHTReturnViewModel()).processStage(params);

        // The value is read through ProgramRun.within with a 10000 ms allowance instead of
        // straight after processStage.
        JsonObject extend = JsonParser.parseString(ProgramRun.within(() -> sent[0], "the return check", 10000)).getAsJsonObject();
        // bleBeaconInfo is sent as a JSON string holding the beacon text, not as a nested object,
        // since getAsString is used on it.
        assertEquals("{\"eleFenceInfo\":[]}", extend.get("bleBeaconInfo").getAsString());
        // String.valueOf prints a JSON number 2 as "2" but a JSON string as "\"2\"", so this
        // requires deviceJudgeType to be a number.
        assertEquals("2", String.valueOf(extend.get("deviceJudgeType")));
    }
}
