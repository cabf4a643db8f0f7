/*
 * Builds the NFC scan guide view. It inflates the layout, routes taps on both the guide entrance
 * text and the question icon to the same onClickGuide callback, and starts the animated guide GIF
 * through the shared image loader when constructed.
 */
package com.didi.ride.component.nfcscan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.ride.R;

public class RideNfcScanView implements IRideNfcScanView {

    private final View mRootView;

    /**
     * Optional; clicks that arrive before a listener is set are dropped.
     */
    private RideNfcScanViewListener mNfcScanViewListener;

    public RideNfcScanView(Context context, ViewGroup parent) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_nfc_scan_view, parent, false);

        mRootView.findViewById(R.id.tv_guide_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNfcScanViewListener != null) {
                    mNfcScanViewListener.onClickGuide();
                }
            }
        });
        // A second entry point to the same callback, so either control opens the guide.
        mRootView.findViewById(R.id.img_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNfcScanViewListener != null) {
                    mNfcScanViewListener.onClickGuide();
                }
            }
        });

        // The GIF is loaded once, here in the constructor; nothing else in this class reloads it.
        ImageView imgGuideGif = mRootView.findViewById(R.id.img_guide_gif);
        AmmoxTechService.getImageLoaderService().loadGif(R.drawable.ride_gif_nfc_guide, imgGuideGif);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setRideNfcScanViewListener(RideNfcScanViewListener rideNfcScanViewListener) {
        this.mNfcScanViewListener = rideNfcScanViewListener;
    }

}
