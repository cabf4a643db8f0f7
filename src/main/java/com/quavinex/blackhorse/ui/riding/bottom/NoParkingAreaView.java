/*
 * Bottom panel shown when locking in a no-parking area. Besides the usual positive, negative and
 * close views, it has a spot link whose clicks go to a NoParkingAreaListener. The title and
 * negative text come from a NoParkingAreaModel, and a temp-lock model hides the positive button.
 */
package com.quavinex.blackhorse.ui.riding.bottom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.biz.lock.model.NoParkingAreaModel;
import com.quavinex.blackhorse.ui.R;

public class NoParkingAreaView extends AbsBottomView<NoParkingAreaModel> {


    private TextView positiveView;
    private TextView negativeView;
    private TextView titleView;
    private View closeView;
    /**
     * May be null. Spot-link clicks are then ignored.
     */
    private NoParkingAreaListener noParkingAreaListener;

    public NoParkingAreaView(Context context, NoParkingAreaModel data, DialogListener listener,
                             NoParkingAreaListener noParkingAreaListener) {
        super(context, data, listener);
        this.noParkingAreaListener = noParkingAreaListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_return_lock_no_parking_area;
    }

    @Override
    protected void bindViews(View rootView) {
        positiveView = (TextView) rootView.findViewById(R.id.positive);
        negativeView = (TextView) rootView.findViewById(R.id.negative);
        titleView = (TextView) rootView.findViewById(R.id.title_return_bike);
        closeView = rootView.findViewById(R.id.close);
        // The spot-link listener is attached once, when the views are bound, and it reads the
        // listener field at click time.
        findViewById(R.id.tv_no_parking_area_spot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noParkingAreaListener != null) {
                    noParkingAreaListener.onNoParkingAreaSpotClick();
                }
            }
        });
    }

    @Override
    protected void bindData(NoParkingAreaModel data) {
        // A null model leaves every view at its layout defaults.
        if (data != null) {
            // The positive button is only ever hidden here, never shown again. A temp-lock model
            // (one "got it" button) hides it; reusing this view for a plain return will not bring it back.
            if (data.isTempLock) {
                positiveView.setVisibility(GONE);
            }
            // The title and negative label change only when their model fields are non-empty.
            if (!TextUtils.isEmpty(data.title)) {
                titleView.setText(data.title);
            }
            if (!TextUtils.isEmpty(data.negative)) {
                negativeView.setText(data.negative);
            }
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

    /**
     * Receives taps on the no-parking-area spot link.
     */
    public interface NoParkingAreaListener {

        void onNoParkingAreaSpotClick();
    }
}
