/*
 * Wires the tip presenter into a presenter group whose page switcher holds a fragment, then posts
 * an unlocking status and a notice text through that fragment's view models and checks that the
 * text reaches the tip view.
 */
package com.didi.bike.components.tips.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.tips.TipView;
import com.didi.bike.components.tips.UnlockNoticeViewModel;
import com.didi.onecar.base.BasePagerSwitcher;
import com.didi.onecar.base.PresenterGroup;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tip banner of the unlock page (page 1005). */
@RunWith(RobolectricTestRunner.class)
public class RideUnlockTipPresenterTest {

    @Test
    public void theUnlockPanelsNoticeShowsWhileUnlocking() {
        // Gives the service manager the test application first, before any presenter is built.
        AmmoxServiceManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the fragment synchronously, so it is in place before view models are
        // requested from it.
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();

        RideUnlockTipPresenter presenter = new RideUnlockTipPresenter(activity, "ebike");
        Tips tips = new Tips();
        presenter.setIView(tips);
        PresenterGroup<?> group = new PresenterGroup<>(activity, new Bundle());
        group.setPageSwitcher(new BasePagerSwitcher(null, page));
        group.addChild(presenter);
        group.dispatchAdd(new Bundle());

        // the unlock panel starts unlocking and posts its top tip
        ViewModelHelper.getViewModel(page, UnlockStatusViewModel.class)
                .postUnlockStatus(UnlockStatusViewModel.UnlockStatus.UNLOCKING);
        // The test relies on getViewModel for the same page returning the instances the presenter
        // observes; otherwise the posts would never reach it.
        ViewModelHelper.getViewModel(page, UnlockNoticeViewModel.class).getNoticeData()
                .postValue("Keep the phone near the lock");
        // postValue delivers on the main looper, so the looper has to be idled before the tip can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Keep the phone near the lock", tips.shown);
    }

    /**
     * Records the last text shown; the listener and view are not used here.
     */
    private static class Tips implements TipView {
        String shown;

        @Override
        public void showText(String text) {
            shown = text;
        }

        @Override
        public void setListener(Listener listener) {
        }

        @Override
        public View getView() {
            return null;
        }
    }
}
