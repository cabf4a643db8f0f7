/*
 * Builds the booking page's info-flow component on a bare activity and checks that its presenter,
 * added to a presenter group, hides the banner view the component created. init creates the
 * component's presenter and view; the group supplies the page switcher and runs the add step that
 * drives the presenter.
 */
package com.didi.ride.component.infoflow;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.onecar.base.BasePagerSwitcher;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.PresenterGroup;
import com.didi.sdk.app.BusinessContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The info-flow banner of the booking page (2015): its presenter works on the view the component builds. */
@RunWith(RobolectricTestRunner.class)
public class RideInfoFlowComponentTest {

    @Test
    public void bookingPagePresenterDrivesTheComponentsBanner() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        BusinessContext business = new BusinessContext();
        // The business context carries only the activity; its other three parts stay null.
        business.initContext(activity, null, null, null);

        RideInfoFlowComponent component = new RideInfoFlowComponent();
        // Page id 2015 goes in through the component params, together with an empty string.
        component.init(ComponentParams.from(business, "", 2015), new FrameLayout(activity));
        PresenterGroup<Object> group = new PresenterGroup<>(activity, new Bundle());
        group.setPageSwitcher(new BasePagerSwitcher(business, page));
        group.addChild(component.getPresenter());

        // the presenter's onCreate fills the banner from its config; with the config off it hides it
        group.dispatchAdd(new Bundle());

        // The banner's root view ends up GONE after the add step.
        assertEquals(View.GONE, component.getView().getView().getVisibility());
    }
}
