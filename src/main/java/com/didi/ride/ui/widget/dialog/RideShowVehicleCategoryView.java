/*
 * Builds the vehicle-category popup view. The constructor inflates the layout, starts loading the
 * image from the given URL, and wires the close, image and unlock taps to three listener
 * callbacks. The URL is fixed at construction and has no setter, so a different image needs a new
 * instance. The listener is attached afterwards through the chained setter, and taps before that
 * are ignored.
 */
package com.didi.ride.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.ride.R;

/**
 * 车型介绍弹窗
 */
public class RideShowVehicleCategoryView {

    /**
     * Passed to the image loader as the default resource while mUrl loads.
     */
    private static final int CATEGORY_IMAGE_DEFAULT_RESOURCE = 0;

    private Context mContext;
    private View mDialogView;
    private ImageView mClose;
    private ImageView mContent;
    private TextView mUnlock;
    private String mUrl;
    private ContentCanClickViewListener mListener;

    public RideShowVehicleCategoryView(String url, Context context) {
        mContext = context;
        mUrl = url;
        // mUrl is assigned first because initView hands it to the image loader.
        initView();
    }

    private void initView() {
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.ride_show_vehicle_category_view, null);
        mClose = (ImageView) mDialogView.findViewById(R.id.category_close);
        mContent = (ImageView) mDialogView.findViewById(R.id.category_image);
        mUnlock = (TextView) mDialogView.findViewById(R.id.category_unlock);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only notifies the listener; any dismissal of the popup is left to it.
                if (mListener != null) {
                    mListener.onClickCancel();
                }
            }
        });

        // Issued once, during construction.
        AmmoxTechService.getImageLoaderService().loadInto(mUrl, CATEGORY_IMAGE_DEFAULT_RESOURCE, mContent);
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickContent();
                }
            }
        });

        mUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickUnlock();
                }
            }
        });


    }

    public View getContentView() {
        return mDialogView;
    }

    public RideShowVehicleCategoryView setContentCanClickViewListener(ContentCanClickViewListener contentCanClickViewListener) {
        this.mListener = contentCanClickViewListener;
        return this;
    }

    public interface ContentCanClickViewListener {
        void onClickCancel();

        void onClickContent();

        void onClickUnlock();
    }
}
