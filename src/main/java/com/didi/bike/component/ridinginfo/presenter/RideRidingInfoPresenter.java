/*
 * Shows live ride information. Once added, it observes the riding-info view model on the host's
 * lifecycle. For each non-null update it writes the rounded-up minutes, formatted cost and lock
 * number to the view. A fee click opens the price rules page in a web view and logs an analytics
 * event.
 */
package com.didi.bike.component.ridinginfo.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.didi.bike.R;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.riding.RideRidingInfoViewModel;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.biz.utils.HTWH5UrlUtil;
import com.quavinex.blackhorse.data.riding.RideRidingInfo;

public class RideRidingInfoPresenter extends AbsRidingInfoPresenter {

    public RideRidingInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        observeRidingInfo();
    }

    private void observeRidingInfo() {
        RideRidingInfoViewModel rideRidingInfoViewModel = ViewModelGenerator.getViewModel(getHost(), RideRidingInfoViewModel.class);
        rideRidingInfoViewModel.getInfoLiveData().observe(getHost(), new Observer() {
            @Override
            public void onChanged(@Nullable Object DataObject) {
                // The observer is raw, so each value is cast here; a value of any other type would
                // throw ClassCastException.
                RideRidingInfo ridingInfo = (RideRidingInfo) DataObject;
                handleInfo(ridingInfo);
            }

            public void handleInfo(@Nullable RideRidingInfo ridingInfo) {
                showRidingInfo(ridingInfo);
            }
        });
    }

    private void showRidingInfo(RideRidingInfo ridingInfo) {
        // A null update leaves the view unchanged.
        if (ridingInfo == null) {
            return;
        }
        long time = ridingInfo.feeTime;
        // fee time is in seconds; partial minutes are rounded up
        String timeStr = time / 60 + (time % 60 == 0 ? 0 : 1) + "";
        view.setTime(timeStr);
        String cost = FormatUtil.formatCost(ridingInfo.cost);
        view.setFee(cost);
        // An empty or null lock id leaves the view's current id text in place.
        if (!TextUtils.isEmpty(ridingInfo.lockId)) {
            view.setId(String.format(context.getString(R.string.comp_num_format), ridingInfo.lockId));
        }
    }

    @Override
    public void onFeeClick() {
        WebViewModel model = new WebViewModel();
        // The same value 1 is passed here and as business_type in the event below.
        model.url = HTWH5UrlUtil.getPriceRules(context, 1);
        BizRouter.getInstance().showWebPage(WebViewUtil.getBundle(model.url));
        AnalysisUtil.event("bicy_p_riding_chargerule_ck").put("business_type", 1).send(context);
    }
}
