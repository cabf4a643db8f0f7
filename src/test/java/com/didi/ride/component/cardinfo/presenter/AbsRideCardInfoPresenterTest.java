/*
 * Shows the e-bike card panel's task popup through a real presenter group and checks that pressing
 * its unlock button, with no unlock data in the page arguments, closes the popup. The presenter is
 * a child of a PresenterGroup whose view is PageDialogs, so a FreeDialog the presenter asks for is
 * really shown on the activity's fragment manager and kept in last for the test to reach. Idling
 * the main looper after each step runs the pending fragment transactions before the added state is
 * checked.
 */
package com.didi.ride.component.cardinfo.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.onecar.base.BasePagerSwitcher;
import com.didi.onecar.base.IGroupView;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.biz.data.card.RideReceiveTaskResp;
import com.didi.ride.component.cardinfo.view.CardInfoView2;
import com.didi.ride.component.cardinfo.view.CardInfoViewImpl;
import com.didi.sdk.view.dialog.FreeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The e-bike card panel's task popup (page 2011). */
@RunWith(RobolectricTestRunner.class)
public class AbsRideCardInfoPresenterTest {

    @Test
    public void unlockFromTheTaskPopupWithoutUnlockDataOnlyClosesThePopup() {
        AmmoxServiceManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the page at once, so the page switcher built from it below has a live
        // fragment.
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        PageDialogs dialogs = new PageDialogs(activity);

        // an e-bike page whose arguments hold no unlock data, as page 2011 opened from the booking
        // page's search guide
        Bundle args = new Bundle();
        // Only the biz type is set, so no unlock data reaches the presenter.
        args.putString("key_biz_type", "ebike");
        RideBHCardInfoPresenter presenter = new RideBHCardInfoPresenter(activity);
        presenter.setIView(new CardInfoViewImpl(activity, new FrameLayout(activity), 2011));
        PresenterGroup<IGroupView> group = new PresenterGroup<>(activity, args);
        group.setPageSwitcher(new BasePagerSwitcher(null, page));
        group.setIView(dialogs);
        group.addChild(presenter);
        // Adding the group with these arguments hands them to the presenter before any popup is
        // shown.
        group.dispatchAdd(args);

        RideReceiveTaskResp resp = new RideReceiveTaskResp();
        resp.vehicleCategoryInfo = new RideReceiveTaskResp.VehicleCategoryInfo();
        // The category image is the only field filled in the answer, paired with an empty
        // TaskRequest.
        resp.vehicleCategoryInfo.vehicleCategoryImg = "https://img.example/category.png";
        presenter.showTaskDialog(new CardInfoView2.TaskRequest(), resp);
        shadowOf(Looper.getMainLooper()).idle();
        FreeDialog popup = dialogs.last;
        assertTrue(popup.isAdded());

        // The button is looked up in the dialog's own view, which exists only once the dialog
        // fragment has been shown.
        popup.getDialog().findViewById(R.id.category_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // PageDialogs.dismissDialog does nothing, so the popup being gone means it closed without
        // going through that method.
        assertFalse(popup.isAdded());
    }

    /** The page's dialog host: shows each free dialog on the activity. */
    private static class PageDialogs implements IGroupView {
        private final FragmentActivity activity;
        /**
         * Holds the most recently shown dialog; isDialogShowing reads its added state and is false
         * until a dialog has been shown.
         */
        FreeDialog last;

        PageDialogs(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void showDialog(DialogInfo dialogInfo) {
            last = ((FreeDialogInfo) dialogInfo).getDialog();
            last.show(activity.getSupportFragmentManager(), "dialog");
        }

        @Override
        public void dismissDialog(int id) {
        }

        @Override
        public boolean isDialogShowing() {
            return last != null && last.isAdded();
        }

        @Override
        public void onDialogClicked(int dialogId, int action) {
        }

        @Override
        public void setTitle(String title) {
        }

        @Override
        public void setBackVisible(boolean visible) {
        }

        @Override
        public void showToast(ToastHandler.ToastInfo toastInfo) {
        }

        @Override
        public View getView() {
            return null;
        }
    }
}
