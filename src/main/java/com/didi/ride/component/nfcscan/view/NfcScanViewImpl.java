/*
 * Inflates the NFC scan layout and loads the guide animation image. Taps on both the guide text
 * and the question icon are forwarded to the listener's showHelp.
 */
package com.didi.ride.component.nfcscan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.ride.R;

public class NfcScanViewImpl implements NfcScanView {

    private Listener listener;
    private final View rootView;

    public NfcScanViewImpl(Context context, ViewGroup container) {
        // attachToRoot is false, so the caller must add the view returned by getView to a parent.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_nfc_scan_view, container, false);
        rootView.findViewById(R.id.tv_guide_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter sets the listener only later, so taps before that are ignored
                // rather than throwing.
                if (listener != null) {
                    listener.showHelp();
                }
            }
        });
        rootView.findViewById(R.id.img_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showHelp();
                }
            }
        });
        ImageView imgGuide = rootView.findViewById(R.id.img_guide_gif);
        TechServices.getImageService().load(R.drawable.ride_gif_nfc_guide, imgGuide);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
