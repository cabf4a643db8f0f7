/*
 * Inflates the two-button entrance and forwards clicks to the listener. The second button's action
 * follows the stored status: 2 sends a temp-lock click, 1 sends a temp-unlock click, and any other
 * value ignores the tap. Click handlers are only attached inside showAllButtons and
 * showReturnButtonOnly when a listener is set, so setListener must come first or the buttons stay
 * inert. setStatus restyles the second button only when the status changes.
 */
package com.didi.ride.component.endserviceentrance.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.endserviceentrance.view.EndServiceEntranceListener;
import com.didi.ride.component.endserviceentrance.view.EndServiceEntranceView;

public class EndServiceEntranceViewImpl implements EndServiceEntranceView {

    private View rootView;

    private TextView tempLockButton;
    private TextView returnBikeButton;
    /**
     * Starts at 0, which selects no action and no style until the first setStatus call.
     */
    private int status;

    private EndServiceEntranceListener listener;

    public EndServiceEntranceViewImpl(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent. The host attaches the view that getView returns.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_end_service_entrance_view, null);
        tempLockButton = rootView.findViewById(R.id.btn_temp_lock);
        returnBikeButton = rootView.findViewById(R.id.btn_return_bike);
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void showAllButtons() {
        tempLockButton.setVisibility(View.VISIBLE);
        returnBikeButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            returnBikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReturnBikeClick();
                }
            });
            tempLockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read at tap time, so a later setStatus changes the action
                    // without rebinding the listener.
                    if (status == 2) {
                        listener.onTempLockClick();
                    } else if (status == 1) {
                        listener.onTempUnlockClick();
                    }
                }
            });
        }
    }

    @Override
    public void showReturnButtonOnly() {
        // GONE rather than hidden, so the return button takes up the row alone. An earlier
        // temp-lock click handler stays attached but cannot be tapped.
        tempLockButton.setVisibility(View.GONE);
        returnBikeButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            returnBikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReturnBikeClick();
                }
            });
        }
    }

    @Override
    public void setStatus(int status) {
        // Example: the first setStatus(2) styles the lock text, a repeated setStatus(2) is
        // skipped, and setStatus(1) switches to the unlock text. A value other than 1 or 2 is
        // stored but leaves the styling as it is.
        if ((this.status == 0) || status != this.status) {
            this.status = status;
            if (status == 2) {
                tempLockButton.setText(R.string.ride_return_bike_temp_lock);
                tempLockButton.setBackgroundResource(R.drawable.ride_button_temp_lock_shape);
                tempLockButton.setTextColor(getView().getResources().getColor(R.color.ride_color_333333));
            } else if (status == 1) {
                tempLockButton.setText(R.string.ride_return_bike_unlock_new);
                tempLockButton.setBackgroundResource(R.drawable.ride_button_temp_lock_shape);
                tempLockButton.setTextColor(getView().getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public void setListener(EndServiceEntranceListener listener) {
        this.listener = listener;
    }
}
