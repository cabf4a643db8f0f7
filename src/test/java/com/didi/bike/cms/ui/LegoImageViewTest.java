/*
 * Starts the app, builds the view for one image card and clicks its close button, checking that
 * the click event names that card.
 */
package com.didi.bike.cms.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.didi.bike.cms.CmsEvent;
import com.didi.bike.cms.CmsEventListener;
import com.didi.bike.cms.R;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.util.CmsEventReporter;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LegoImageViewTest {

    /**
     * JUnit runs this after each test even when an assertion fails, so the started run is always
     * stopped.
     */
    @After
    public void stop() {
        ProgramRun.stop();
    }

    @Test
    public void closingTheCardTellsWhichCardWasClosed() {
        Activity main = ProgramRun.startWithConsent();
        CardData card = new CardData();
        card.cardId = "puhui:banner:align-bottom-image";
        card.data = "{\"img\":\"https://campaign.example/a.png\"}";
        card.trackingListJson = "[]";
        final List<CmsEvent> clicks = new ArrayList<>();
        // The close button's click arrives through onClick of the listener given to createView;
        // onExposure is left empty.
        View view = new LegoImageView(main, "spot", card, new CmsEventReporter("spot")).createView(new CmsEventListener() {
            @Override
            public void onExposure(CmsEvent event) {
            }

            @Override
            public void onClick(CmsEvent event) {
                clicks.add(event);
            }
        });

        view.findViewById(R.id.iv_close).performClick();

        assertEquals("puhui:banner:align-bottom-image", clicks.get(0).cardId);
        // The close click reports element id 101 along with the card's own cardId.
        assertEquals(101, clicks.get(0).elementId);
    }
}
