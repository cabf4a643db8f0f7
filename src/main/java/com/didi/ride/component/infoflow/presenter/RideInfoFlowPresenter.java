/*
 * Fills the info-flow card from a remotely loaded feature config and opens a web page when its
 * button is tapped. onCreate first shows or hides the card through refreshInfoFlow. It then
 * observes the booking view model, and the first booking result that carries a strategy address
 * sets bookingAddress and stops the observing. The confirm handler reads bookingAddress at tap
 * time, so a result that arrives after the card is shown still changes which page opens.
 */
package com.didi.ride.component.infoflow.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.ride.R;
import com.didi.ride.biz.config.BookingInfoFlowConfig;
import com.didi.ride.biz.data.book.BookingInfoResult;
import com.didi.ride.biz.viewmodel.RideBookingViewModel;
import com.didi.ride.component.infoflow.model.InfoFlowContent;
import com.didi.ride.component.infoflow.view.InfoFlowView;
import com.didi.ride.util.RideNavigator;

public class RideInfoFlowPresenter extends AbsRideInfoFlowPresenter {

    /**
     * Booking-specific page URL. It stays null until a usable booking result arrives, and once set
     * it is used instead of the config link.
     */
    private String bookingAddress;

    public RideInfoFlowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the observer is added, so the card's visibility is decided even if no
        // booking result ever comes.
        refreshInfoFlow();
        final RideBookingViewModel viewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBookingViewModel.class);
        viewModel.getBookingInfo().addObserver(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleBookingResult((BookingInfoResult) o);
            }

            public void handleBookingResult(BookingInfoResult result) {
                // A null result or one with an empty strategy address is skipped, and the observer
                // stays attached to wait for the next result.
                if (result == null || TextUtils.isEmpty(result.bookingStrategyAddress)) {
                    return;
                }
                // Only the first usable result counts: the observer removes itself right after
                // this, so later booking updates leave the link as it is.
                bookingAddress = EbikeUrls.pageUrl(result.bookingStrategyAddress, result.vehicleId);
                // the address is needed only once
                viewModel.getBookingInfo().removeObserver(this);
            }
        });
    }

    private void refreshInfoFlow() {
        final BookingInfoFlowConfig flowConfig = ApolloFeatureLoader.loadFeature(BookingInfoFlowConfig.class);
        // The card shows only when the feature is enabled and content, button text and link are
        // all non-empty. If any check fails, the card is hidden and no listener is set.
        if (flowConfig.isEnabled()
                && !TextUtils.isEmpty(flowConfig.getContent())
                && !TextUtils.isEmpty(flowConfig.getBtnText())
                && !TextUtils.isEmpty(flowConfig.getLink())) {
            InfoFlowContent flowContent = new InfoFlowContent();
            flowContent.title = flowConfig.getContent();
            // The configured button text is put into a localized format string instead of being
            // shown as is.
            flowContent.buttonText = context.getString(R.string.ride_info_flow_btn_text_format, flowConfig.getBtnText());

            view.setContent(flowContent);

            view.setListener(new InfoFlowView.ActionListener() {
                @Override
                public void onConfirm() {
                    String link;
                    // Example: if a booking result has set bookingAddress, the tap opens that
                    // page. If it is still null or empty, the config link opens instead.
                    if (!TextUtils.isEmpty(bookingAddress)) {
                        link = bookingAddress;
                    } else {
                        link = flowConfig.getLink();
                    }
                    WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                    params.url = link;
                    params.showRefresh = false;
                    params.showClose = false;
                    RideNavigator.openWebPage(context, params);
                }

                @Override
                public void onClose() {
                    // Close only hides the card; within this presenter only refreshInfoFlow makes
                    // it visible again.
                    view.getView().setVisibility(View.GONE);
                }
            });
            view.getView().setVisibility(View.VISIBLE);
        } else {
            view.getView().setVisibility(View.GONE);
        }
    }
}
