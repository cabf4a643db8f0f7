/*
 * Bottom panel shown when locking inside a parking spot during a ride. It fills in the title and
 * message from an InParkingSpotModel and gives the base class its positive, negative and close
 * views.
 */
package com.quavinex.blackhorse.ui.riding.bottom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.biz.lock.model.InParkingSpotModel;
import com.quavinex.blackhorse.ui.R;

/**
 * 骑行中在停车点内上锁的Bottom
 */
public class LockInParkingSpotView extends AbsBottomView<InParkingSpotModel> {

    private TextView positiveView;
    private TextView negativeView;
    private View closeView;
    private TextView titleView;
    private TextView messageView;
    public LockInParkingSpotView(final Context context, InParkingSpotModel
            data, final DialogListener listener) {
        super(context, data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_return_lock_in_spot;
    }

    @Override
    protected void bindViews(final View rootView) {
        positiveView = (TextView) rootView.findViewById(R.id.positive);
        negativeView = (TextView) rootView.findViewById(R.id.negative);
        closeView = rootView.findViewById(R.id.close);
        titleView = rootView.findViewById(R.id.title_return_bike);
        messageView = rootView.findViewById(R.id.message);
    }

    @Override
    protected void bindData(InParkingSpotModel data) {
        // The title changes to the dispatch-fee-free text only when inParkingSpot is true. When it
        // is false, the layout's title stays.
        if (data.inParkingSpot) {
            titleView.setText(R.string.bh_riding_fragment_inspot_dialog_content_dispatch_fee_free);
        }
        // The spot name replaces the message text only when it is non-empty.
        if (!TextUtils.isEmpty(data.spotName)) {
            messageView.setText(data.spotName);
        }

    }

    @Override
    protected View getNegativeView() {
        return negativeView;
    }

    @Override
    protected View getPositiveView() {
        return positiveView;
    }

    @Override
    protected View getCancelView() {
        return closeView;
    }

}
