/*
 * Wraps an inflated vehicle-category card that has an image, an unlock button and a close button,
 * and routes each tap to one listener method. The constructor stores the category name and context
 * before building the views, because initViews uses both. initViews inflates the layout without a
 * parent, starts loading the image through the TechServices image loader with categoryName as its
 * source, and wires the three click handlers. The caller adds getRootView() to its own container.
 */
package com.didi.ride.ui.widget.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.ride.R;

public class VehicleCategoryCard {

    private Context context;

    private View rootView;
    private TextView unlockView;
    private ImageView closeView;
    private ImageView imageView;
    private String categoryName;

    private VehicleCategoryListener listener;

    public VehicleCategoryCard(String categoryName, Context context) {
        this.context = context;
        this.categoryName = categoryName;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_show_vehicle_category_view, null);
        closeView = (ImageView) rootView.findViewById(R.id.category_close);
        imageView = (ImageView) rootView.findViewById(R.id.category_image);
        unlockView = (TextView) rootView.findViewById(R.id.category_unlock);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler reads the listener when tapped, so setListener can be called after
                // construction; with no listener, taps are ignored.
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });

        TechServices.getImageLoader().loadImage(categoryName, 0, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick();
                }
            }
        });
        unlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUnlockClick();
                }
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public VehicleCategoryCard setListener(VehicleCategoryListener listener) {
        this.listener = listener;
        return this;
    }

    public interface VehicleCategoryListener {
        void onImageClick();

        void onUnlockClick();

        void onCloseClick();
    }
}
