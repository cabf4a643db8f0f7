/*
 * Base presenter for the return result page. It turns a service-end check result into a
 * ReturnPageStyleModel for ReturnPageStyleView and routes button, content and check-again clicks.
 * Subclasses supply the return view model through createViewModel and the fee detail navigation
 * through openFeeDetail. shouldInterceptButton and getCheckAgainText are overridable hooks.
 * Location-check clicks close the page and post an event to the activity-scoped page view model;
 * action 3 clicks post to the subclass's return view model instead.
 */
package com.didi.ride.component.returnpage.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.R;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideReadyLockContent;
import com.didi.ride.biz.data.lock.RideReadyReturnModel;
import com.didi.ride.biz.data.lock.RideReadyReturnResult;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.ride.biz.viewmodel.returnbike.RideReturnPageViewModel;
import com.didi.ride.component.returnbike.model.ReturnBikeEvent;
import com.didi.ride.component.returnbike.presenter.AbsRideReturnCommonPresenter;
import com.didi.ride.component.styleview.model.RideButtonItem;
import com.didi.ride.component.styleview.model.ReturnPageStyleModel;
import com.didi.ride.component.styleview.view.ReturnPageListener;
import com.didi.ride.component.styleview.view.ReturnPageStyleView;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRideReturnPagePresenter extends AbsRideReturnCommonPresenter {

    private RideReturnPageViewModel returnPageViewModel;
    private AbsRideReturnViewModel returnViewModel;

    public AbsRideReturnPagePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        initViewModels();
    }

    private void initViewModels() {
        // The page view model is taken at activity scope, while the return view model comes from
        // the subclass. Both are created in onAdd, after the superclass is set up, so
        // getFragment() is usable.
        returnPageViewModel = ViewModelHelper.ofActivity(getFragment().getActivity(), RideReturnPageViewModel.class);
        returnViewModel = createViewModel();
    }

    abstract AbsRideReturnViewModel createViewModel();

    /**
     * Requires both expExt and businessExt; if either is missing, or if the chosen result is
     * missing, it returns without touching the view. isLock selects lockResult over checkResult.
     */
    protected void showCheckResult(final RideServiceEndCheckResult result, final boolean isLock) {
        if (result.expExt == null || result.businessExt == null) {
            return;
        }
        final RideReadyReturnResult expExt = result.expExt;
        final RideReadyReturnModel capturedResult = isLock ? expExt.lockResult : expExt.checkResult;
        if (capturedResult == null) {
            return;
        }

        ReturnPageStyleModel model = new ReturnPageStyleModel();
        model.style = capturedResult.style;
        model.title = capturedResult.title;
        model.subTitle = capturedResult.subTitle;
        model.eduPic = capturedResult.eduPic;
        model.groupTitle = capturedResult.groupTitle;
        if (capturedResult.content != null) {
            model.info = capturedResult.content.info;
            model.icon = capturedResult.content.icon;
        }
        if (!CollectionUtil.isEmpty(capturedResult.buttons)) {
            List<RideButtonItem> buttonItems = new ArrayList<>();
            // One RideButtonItem is built per button in list order, so a view position indexes
            // straight into capturedResult.buttons in the listener below.
            for (RideReadyLockButton button : capturedResult.buttons) {
                RideButtonItem buttonItem = new RideButtonItem();
                buttonItem.text = button.name;
                buttonItem.highlight = button.highlight;
                // Actions 2 and 5 are location-check buttons. They get the loading text and
                // needLoading, and when isCheckLocationAgain is set their label becomes
                // getCheckAgainText().
                if (button.action == 2 || button.action == 5) {
                    buttonItem.loadingText = mContext.getString(R.string.ride_check_location_ellipsis);
                    buttonItem.needLoading = true;
                    if (result.expExt.isCheckLocationAgain) {
                        buttonItem.text = getCheckAgainText();
                    }
                }
                buttonItems.add(buttonItem);
            }
            model.buttons = buttonItems;
        }
        model.listener = new ReturnPageListener() {
            @Override
            public boolean onButtonIntercept(int position) {
                if (!CollectionUtil.isEmpty(capturedResult.buttons) && position >= 0 && position < capturedResult.buttons.size()) {
                    return shouldInterceptButton(result, isLock, capturedResult.buttons.get(position));
                }
                return false;
            }

            @Override
            public void onButtonClick(int position) {
                super.onButtonClick(position);
                if (!CollectionUtil.isEmpty(capturedResult.buttons) && position >= 0 && position < capturedResult.buttons.size()) {
                    handleButtonClick(result, isLock, capturedResult.buttons.get(position));
                }
            }

            @Override
            public void onContentClick() {
                super.onContentClick();
                handleContentClick(result, isLock, capturedResult.content);
            }

            @Override
            public void onCheckAgainClick() {
                super.onCheckAgainClick();
                // A check-again click is traced with action -1 and an empty name. The view is
                // reset before retryCheck so the page starts from its initial state.
                trackClick(result, isLock, -1, "");
                ((ReturnPageStyleView) mView).reset();

                returnViewModel.retryCheck();
            }
        };

        ((ReturnPageStyleView) mView).setData(this, model);

        trackShow(result, isLock);
    }

    /**
     * Actions 2 and 5 close the page, then post a ReturnBikeEvent to the page view model. Action 3
     * posts to the return view model without closing. Action 4 traces and closes. Any other action
     * does nothing.
     */
    private void handleButtonClick(RideServiceEndCheckResult result, boolean isLock, RideReadyLockButton button) {
        if (button == null) {
            return;
        }

        if (button.action == 2
                || button.action == 5) {
            closePage();

            ReturnBikeEvent event = new ReturnBikeEvent(result, isLock, button);
            returnPageViewModel.getCheckLocationEvent().setValue(event);
        } else if (button.action == 3) {
            ReturnBikeEvent event = new ReturnBikeEvent(result, isLock, button);
            returnViewModel.getButtonEvent().setValue(event);
        } else if (button.action == 4) {
            trackClick(result, isLock, button.action, button.name);
            closePage();
        }
    }

    private void handleContentClick(RideServiceEndCheckResult result, boolean isLock, RideReadyLockContent content) {
        if (content != null && !TextUtils.isEmpty(content.jumpURL)) {
            trackClick(result, isLock, 0, "");
            // URLs without the OneTravel prefix open through RideNavigator. Among OneTravel URLs,
            // only the exact fee detail URL is handled; others are ignored.
            if (!content.jumpURL.startsWith("OneTravel")) {
                RideNavigator.openUrl(mContext, content.jumpURL);
            } else {
                if ("OneTravel://bike/feeDetail".equals(content.jumpURL)) {
                    openFeeDetail();
                }
            }
        }
    }

    /**
     * Defaults to never intercepting, so every button click reaches handleButtonClick unless a
     * subclass overrides this.
     */
    protected boolean shouldInterceptButton(RideServiceEndCheckResult result, boolean isLock, RideReadyLockButton button) {
        return false;
    }

    protected String getCheckAgainText() {
        return mContext.getString(R.string.ride_check_location_done_check_again);
    }

    abstract void openFeeDetail();
}
