/*
 * Queries the user's switch settings and leads the user through a queue of pop-up guides, one at a
 * time, each offering to turn a switch on. When the presenter is added, it observes two view-model
 * streams. It then asks for the switch data unless the user is logged out or both tracked switches
 * were shown recently, and it repeats that check on every login state change. The query result is
 * filtered into pendingSwitches, and showNextGuide takes the head, shows it and records when it
 * was shown. Dismissing a guide, or a successful switch-on, moves to the next guide, and an empty
 * queue marks the flow done in the view model.
 */
package com.didi.ride.component.personalizedguide.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.userinfo.UserInfoService;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.cert.RideSwitchInfo;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.viewmodel.RidePersonalizedGuideViewModel;
import com.didi.ride.component.personalizedguide.model.GuideButtonInfo;
import com.didi.ride.component.personalizedguide.model.GuideInfo;
import com.didi.ride.component.personalizedguide.view.GuideButtonListener;
import com.didi.sdk.util.collection.CollectionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RidePersonalizedGuidePresenter extends AbsRidePersonalizedGuidePresenter {

    /**
     * Holds the switches still to show, in the order the server returned them. handleSwitches
     * appends to it and showNextGuide removes from the head; no other code removes entries.
     */
    private final List<RideSwitchInfo> pendingSwitches = new LinkedList<>();
    private RidePersonalizedGuideViewModel viewModel;
    /**
     * Runs the visibility check again after each login or logout. It is registered in onAdd and
     * removed in onRemove, so it does not outlive the presenter.
     */
    private final UserInfoService.LoginStateListener accountListener = new UserInfoService.LoginStateListener() {
        @Override
        public void onLoginStateChanged(boolean isLogin) {
            checkGuideVisibility();
        }
    };

    public RidePersonalizedGuidePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // This call must come before checkGuideVisibility, because the check uses viewModel, and
        // viewModel is only assigned inside observeViewModel.
        observeViewModel();
        checkGuideVisibility();
        // listen to user login and logout
        BizServices.getShare().addStateListener(accountListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // stop listen to user login and logout
        BizServices.getShare().removeStateListener(accountListener);
    }

    private void observeViewModel() {
        // The view model and both observers below are tied to the same lifecycle owner, so updates
        // stop when that owner is destroyed.
        viewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RidePersonalizedGuideViewModel.class);
        viewModel.getGuideSwitchData().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleSwitches((Result2<JsonArray>) o);
            }

            public void handleSwitches(Result2<JsonArray> result) {
                // A null, failed or data-less result ends the flow through markGuideDone instead
                // of leaving it waiting.
                if(result == null || !result.isSuccess() || result.data == null) {
                    // Hide the guide when error.
                    viewModel.markGuideDone();
                    return;
                }

                // Save all switch by order.
                for (final JsonElement element : result.data) {
                    final RideSwitchInfo switchInfo = JsonUtils.fromJson(element.toString(), RideSwitchInfo.class);
                    // Only need 157575
                    if (switchInfo.switchId != 157575) {
                        continue;
                    }

                    // Check under age user.
                    if (switchInfo.underAgeUser) {
                        continue;
                    }

                    // The switch was on.
                    if (switchInfo.switchStatus) {
                        continue;
                    }

                    // The guide was shown.
                    if (wasShownRecently(switchInfo.switchId)) {
                        continue;
                    }

                    if (TextUtils.isEmpty(switchInfo.title) || TextUtils.isEmpty(switchInfo.content)) {
                        continue;
                    }

                    // Add to show queue.
                    pendingSwitches.add(switchInfo);
                }
                // This is called even when nothing was queued, so an empty result still reaches
                // markGuideDone.
                showNextGuide();
            }
        });

        viewModel.getUpdateSwitchData().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleSwitchOn((Result2<Boolean>) o);
            }

            public void handleSwitchOn(Result2<Boolean> result) {
                // A null value is ignored without touching the dialog or the view.
                if(result == null) {
                    return;
                }
                // The loading dialog opened by the switch-on button closes whether or not the
                // update worked.
                dismissTipDialog();
                // Success needs both a successful result and data equal to TRUE; null data counts
                // as failure. On failure the same guide stays visible, so the user can tap again.
                if(result.isSuccess() && Boolean.TRUE.equals(result.data)) {
                    showCompleteToast(R.string.ride_switch_on_success);
                    mView.hide();
                    showNextGuide();
                } else {
                    showErrorToast(R.string.ride_network_error_please_retry);
                }
            }
        });
    }

    private void checkGuideVisibility() {
        // When logged out, nothing is queried and the flow is not marked done either.
        if(BizServices.getShare().isLoggedOut()) {
            return;
        }

        // The switch was shown.
        if (wasShownRecently(157575) && wasShownRecently(157583)) {
            viewModel.markGuideDone();
            return;
        }

        viewModel.querySwitchInfo();
    }

    /**
     * show pop-up
     */
    private void showNextGuide() {
        // An empty queue is the normal end of a run.
        if (CollectionUtils.isEmpty(pendingSwitches)) {
            viewModel.markGuideDone();
            return;
        }

        // Guides are taken first-in, first-out.
        final RideSwitchInfo info = pendingSwitches.remove(0);
        if (info == null) {
            return;
        }

        // Build button info.
        final List<GuideButtonInfo> buttons = new ArrayList<>();

        // The order of the buttons matters: index 0 is "later" and index 1 is "switch on", which
        // must match the index checks in onButtonClick.
        final GuideButtonInfo button1 = new GuideButtonInfo();
        button1.label = mContext.getString(R.string.ride_say_later);
        button1.highlighted = false;
        buttons.add(button1);

        final GuideButtonInfo button2 = new GuideButtonInfo();
        button2.label = mContext.getString(R.string.ride_one_key_switch_on);
        button2.highlighted = true;
        buttons.add(button2);

        final GuideInfo guide = new GuideInfo();
        guide.title = info.title;
        guide.content = info.content;
        guide.buttons = buttons;
        guide.buttonListener = new GuideButtonListener() {
            @Override
            public void onButtonClick(int buttonIndex) {
                // "Later" logs a close event for this switch, hides the view and moves straight to
                // the next queued guide without changing the switch.
                if (buttonIndex == 0) {
                    RideTrace.createEvent("qj_homepage_individualpop_close_ck")
                            .putInt("switch_id", info.switchId)
                            .send();

                    // showing the next guide.
                    mView.hide();
                    showNextGuide();

                } else if (buttonIndex == 1) {
                    // "Switch on" only shows a loading dialog and asks the view model to update.
                    // What happens next is decided by the update observer in observeViewModel.
                    showTipDialogRes(R.string.ride_loading);
                    viewModel.updateSwitch(info.switchId);
                }
            }
        };

        RideTrace.createEvent("qj_homepage_individualpop_sw")
                .putInt("switch_id", info.switchId)
                .send();

        // Showing the guide view.
        mView.show(guide);

        // Record shown switch
        recordShown(info.switchId);
    }
}
