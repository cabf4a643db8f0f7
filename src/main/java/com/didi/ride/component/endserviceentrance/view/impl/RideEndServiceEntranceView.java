/*
 * Builds the ride-ending bottom bar from one inflated layout and routes taps on its two buttons to
 * an EndServiceClickListener. The presenter-facing methods (showAllButtons, showReturnButtonOnly,
 * setStatus, setListener) forward to the BH/HTW-named ones, and setListener adapts an
 * EndServiceEntranceListener into the click listener. Click handlers are attached only by the two
 * show methods, and only when a listener is already stored, so setListener must be called before a
 * layout is shown. Both the temp button's label and its action come from mTempMode, which is set
 * through setBHTempMode.
 */
package com.didi.ride.component.endserviceentrance.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.endserviceentrance.view.EndServiceClickListener;
import com.didi.ride.component.endserviceentrance.view.EndServiceEntranceListener;
import com.didi.ride.component.endserviceentrance.view.EndServiceEntranceView;
import com.didi.ride.component.endserviceentrance.view.IEndServiceEntranceView;

/**
 * Bottom bar for ending a ride; the temp lock button is shown only in the BH layout, and its
 * action follows the current temp mode. The entrance presenters drive it through
 * EndServiceEntranceView: a status is the same number as a temp mode (2 shows temp lock, 1 temp
 * unlock).
 */
public class RideEndServiceEntranceView implements IEndServiceEntranceView, EndServiceEntranceView {

    /** 临锁 */
    public static final int BH_TEMP_LOCK = 1;
    /** 临开 */
    public static final int BH_TEMP_UNLOCK = 2;

    /**
     * Root of the inflated bar; getView hands it to the host.
     */
    private View mRootView;

    private TextView mReturnBike;
    /**
     * A single toggle button whose label and tap action switch between temp lock and temp unlock.
     */
    private TextView mTempUnlock;

    /**
     * Current temp mode; it stays 0 until the first setBHTempMode call, and while it is 0 taps on
     * the temp button do nothing.
     */
    private int mTempMode;

    private EndServiceClickListener mListener;

    public RideEndServiceEntranceView(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the layout params declared on the layout's root are not
        // applied here.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_end_service_entrance_view, null);
        mTempUnlock = mRootView.findViewById(R.id.btn_temp_lock);
        mReturnBike = mRootView.findViewById(R.id.btn_return_bike);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showBHReturnLayout() {
        mTempUnlock.setVisibility(View.VISIBLE);
        mReturnBike.setVisibility(View.VISIBLE);

        // Without a stored listener, both buttons are only made visible and get no new click
        // handler.
        if (mListener != null) {
            // Each handler reads mListener when tapped, so a later setListener call redirects taps
            // without showing the layout again.
            mReturnBike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onReturnBike();
                }
            });
            mTempUnlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action matches the label: mode 2 labels the button as temp lock and
                    // calls onBHTempLock, mode 1 calls onBHTempUnLock, and any other mode ignores
                    // the tap.
                    if (mTempMode == BH_TEMP_UNLOCK) {
                        mListener.onBHTempLock();
                    } else if (mTempMode == BH_TEMP_LOCK) {
                        mListener.onBHTempUnLock();
                    }
                }
            });
        }
    }

    @Override
    public void showHTWReturnLayout() {
        // GONE rather than INVISIBLE, so the hidden temp button takes no layout space.
        mTempUnlock.setVisibility(View.GONE);
        mReturnBike.setVisibility(View.VISIBLE);

        if (mListener != null) {
            mReturnBike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onReturnBike();
                }
            });
        }
    }

    @Override
    public void setBHTempMode(int tempMode) {
        // Skips restyling when the mode is unchanged, but the first call (mode still 0) is always
        // applied; e.g. 2 then 2 restyles once, while 2 then 1 restyles twice.
        if (mTempMode == 0 || tempMode != mTempMode) {
            // Any value is stored, but values other than 1 and 2 leave the label and colours
            // unchanged.
            mTempMode = tempMode;

            if (tempMode == BH_TEMP_UNLOCK) {
                mTempUnlock.setText(R.string.ride_return_bike_temp_lock);
                mTempUnlock.setBackgroundResource(R.drawable.ride_button_temp_lock_shape);
                mTempUnlock.setTextColor(getView().getResources().getColor(R.color.ride_color_333333));
            } else if (tempMode == BH_TEMP_LOCK) {
                mTempUnlock.setText(R.string.ride_return_bike_unlock_new);
                mTempUnlock.setBackgroundResource(R.drawable.ride_button_temp_lock_shape);
                mTempUnlock.setTextColor(getView().getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public void setEndServiceClickListener(EndServiceClickListener listener) {
        mListener = listener;
    }

    @Override
    public void showAllButtons() {
        showBHReturnLayout();
    }

    @Override
    public void showReturnButtonOnly() {
        showHTWReturnLayout();
    }

    @Override
    public void setStatus(int status) {
        setBHTempMode(status);
    }

    @Override
    public void setListener(final EndServiceEntranceListener listener) {
        // A null listener stores null, so layouts shown afterwards wire no clicks.
        setEndServiceClickListener(listener == null ? null : new EndServiceClickListener() {
            @Override
            public void onReturnBike() {
                listener.onReturnBikeClick();
            }

            @Override
            public void onBHTempUnLock() {
                listener.onTempUnlockClick();
            }

            @Override
            public void onBHTempLock() {
                listener.onTempLockClick();
            }
        });
    }
}
