/*
 * Inflates a hidden card and switches it between states: loading, spot status, inside-spot
 * confirm, error with retry, and no-parking area. Each show method first calls showCardView, then
 * resets title, content, icon and buttons. It also replaces the confirm button's click listener,
 * so only the current state's action fires. Clicks are forwarded to listener fields set by the
 * presenter, and each forward is skipped while its listener is null.
 */
package com.didi.bike.components.bhendservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.ui.widget.loading.RideLoadingStateView;

public class EndServiceCheckView implements IEndServiceCheckView {

    private final Context context;
    private final View rootView;
    private View contentLayout;
    private RideLoadingStateView loadingView;

    private ImageView titleIconView;
    private TextView titleView;
    private TextView contentView;
    private ImageView contentRightIcon;

    private TextView confirmButton;
    private TextView cancelButton;

    private OnRetryListener retryListener;
    private OnCloseListener closeListener;
    private InsideSpotListner insideSpotListener;
    private OutOfSpotListener outOfSpotListener;
    private NoParkingAreaListener noParkingAreaListener;

    public EndServiceCheckView(Context context, ViewGroup parentView) {
        this.context = context;
        // Inflated without attaching, so the caller must add getView() to a parent; the card
        // starts GONE until a show method runs.
        rootView = LayoutInflater.from(context).inflate(R.layout.bh_end_service_check_layout,
                parentView, false);
        rootView.setVisibility(View.GONE);

        contentLayout = rootView.findViewById(R.id.layout);
        loadingView = rootView.findViewById(R.id.return_loading_view);

        titleIconView = rootView.findViewById(R.id.card_title_view);
        titleView = rootView.findViewById(R.id.title);
        contentView = rootView.findViewById(R.id.content);
        contentRightIcon = rootView.findViewById(R.id.content_right_icon);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        cancelButton = rootView.findViewById(R.id.btn_cancel);

        setupCloseListener();
    }

    private void setupCloseListener() {
        // The title icon acts as the close button and forwards to the close listener.
        titleIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    @Override
    public void showLoading(String loadingInfo) {
        // showCardView shows the content, so it is hidden again here to leave only the loading
        // state view visible.
        showCardView();

        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        loadingView.setState(RideLoadingStateView.State.LOADING_STATE);
        loadingView.setText(loadingInfo);
    }

    @Override
    public void showSpotStatus(CharSequence popupTitle, CharSequence returnTitle, CharSequence returnContent, CharSequence buttonText, boolean isInFree) {
        showCardView();

        titleView.setText(popupTitle);
        contentView.setVisibility(View.GONE);
        contentRightIcon.setVisibility(View.GONE);

        confirmButton.setText(R.string.ride_riding_lock_go_to_nearest);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outOfSpotListener != null) {
                    outOfSpotListener.onNearestClick();
                }
            }
        });

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(buttonText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outOfSpotListener != null) {
                    outOfSpotListener.onPayReturnClick();
                    if (isInFree) {
                        outOfSpotListener.onConfirmReturn(true);
                        return;
                    }else {
                        outOfSpotListener.onConfirmDialogShown();
                    }
                }

                // This step is reached when the listener is null or the return is not free: the
                // title becomes returnTitle, cancel is hidden, and confirm now calls
                // onConfirmReturn(false).
                titleView.setText(returnTitle);
                // Content stays hidden from step one unless returnContent is non-empty.
                if (!TextUtils.isEmpty(returnContent)) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(returnContent);
                }

                confirmButton.setText(R.string.ride_riding_return_dialog_return_text);
                cancelButton.setVisibility(View.GONE);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (outOfSpotListener != null) {
                            outOfSpotListener.onConfirmReturn(false);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void showOutOfSpot() {
        showCardView();

        titleView.setText(R.string.ride_riding_lock_out_spot_title);
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(R.string.ride_riding_lock_out_spot_content);
        contentRightIcon.setVisibility(View.GONE);

        cancelButton.setVisibility(View.GONE);

        confirmButton.setText(R.string.ride_riding_return_dialog_return_text);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (insideSpotListener != null) {
                    insideSpotListener.onConfirmInside();
                }
            }
        });
    }

    @Override
    public void showReturnFailed() {
        String title = context.getString(R.string.ride_riding_return_dialog_return_fail_text);
        showReturnError(title);
    }

    @Override
    public void showReturnError(String errorInfo) {
        // Shared by every error path: one title, no content, and a confirm button that forwards to
        // the retry listener.
        showCardView();

        titleView.setText(errorInfo);
        contentView.setVisibility(View.GONE);
        contentRightIcon.setVisibility(View.GONE);

        cancelButton.setVisibility(View.GONE);

        confirmButton.setText(R.string.ride_riding_return_dialog_retry_text);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    @Override
    public void showNoParkingArea() {
        showCardView();

        titleView.setText(R.string.ride_riding_return_dialog_return_fail_no_parking_area_text);
        contentView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);

        contentView.setText(R.string.ride_riding_lock_no_spot_content);
        contentRightIcon.setVisibility(View.VISIBLE);

        confirmButton.setText(R.string.ride_i_know);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noParkingAreaListener != null) {
                    noParkingAreaListener.onConfirm();
                }
            }
        });

        contentRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noParkingAreaListener != null) {
                    noParkingAreaListener.onHelpClick();
                }
            }
        });
    }

    private void showCardView() {
        rootView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // bringToFront keeps the card drawn above its siblings each time a state is shown.
        rootView.bringToFront();
    }

    @Override
    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void setInsideSpotListener(InsideSpotListner insideSpotListener) {
        this.insideSpotListener = insideSpotListener;
    }

    @Override
    public void setOutOfSpotListener(OutOfSpotListener outOfSpotListener) {
        this.outOfSpotListener = outOfSpotListener;
    }

    @Override
    public void setNoParkingAreaListener(NoParkingAreaListener listener) {
        this.noParkingAreaListener = listener;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void attach(Context context) {

    }
}
