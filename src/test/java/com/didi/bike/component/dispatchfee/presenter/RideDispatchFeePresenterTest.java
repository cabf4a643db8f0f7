/*
 * Starts the app signed in, registers a reply for the dispatch-fee API and lets the presenter
 * fetch it; the view captures the info it is given, and the test checks that the markup in the
 * reply becomes plain text carrying a strikethrough span.
 */
package com.didi.bike.component.dispatchfee.presenter;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;

import com.didi.bike.component.dispatchfee.model.DispatchFeeInfo;
import com.didi.bike.component.dispatchfee.view.DispatchFeeView;
import com.google.gson.JsonObject;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;

import backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay-intercept page's dispatch-fee card: the fee tip the server sends for the order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RideDispatchFeePresenterTest {

    @After
    public void close() {
        ProgramRun.stop();
    }

    @Test
    public void theFeeInTheTipShowsStruckThrough() {
        BlackHorseActivity main = ProgramRun.startWithConsent();
        ProgramRun.signIn(main, "13800001111");
        BackendStandIn.api("htw.t.b.getReductDispatchFeeToast", call -> {
            JsonObject tip = new JsonObject();
            // The reply wraps the fee in del tags and braces; neither appears in the displayed
            // text.
            tip.addProperty("dispatchFeeToast", "Dispatch fee <del>{5.00}</del>");
            return tip;
        });
        // A one-element array, because locals captured by the anonymous view must be effectively
        // final.
        DispatchFeeInfo[] shown = new DispatchFeeInfo[1];
        RideDispatchFeePresenter presenter = new RideDispatchFeePresenter(main);
        presenter.setIView(new DispatchFeeView() {
            @Override
            public void showDispatchFee(DispatchFeeInfo info) {
                shown[0] = info;
            }

            @Override
            public View getView() {
                return null;
            }
        });
        presenter.dispatchAdd(new Bundle());

        // Waits, with a limit of 10000, until the view has been given the info.
        CharSequence fee = ProgramRun.within(() -> shown[0], "the fee tip", 10000).dispatchFeeToast;
        assertEquals("Dispatch fee 5.00", fee.toString());
        Spanned styled = (Spanned) fee;
        StrikethroughSpan[] struck = styled.getSpans(0, fee.length(), StrikethroughSpan.class);
        assertEquals(1, struck.length);
        // Worked span: "Dispatch fee " is 13 characters, so the single span runs from 13 to 17 and
        // covers 5.00.
        assertEquals("5.00", fee.subSequence(styled.getSpanStart(struck[0]), styled.getSpanEnd(struck[0])).toString());
    }
}
