/*
 * Drives the end-of-ride check popup, which holds two layouts under one inflated root: an older
 * fixed layout filled by the per-case show methods, and a newer model-driven layout filled by
 * showView(RideEndServiceCheckModel). Each per-case method records its case in mType, calls
 * showView() to reset the shared old-layout views to a known visible state, then sets texts,
 * images and button listeners, and forwards clicks to whichever listener the caller registered
 * through the setters. mType is what close clicks report, what the isShow... queries read and what
 * gates countdown updates; dismissView hides the root and returns mType to TYPE_DEFAULT. The
 * model-driven path instead takes texts, images and buttons from the model, reports clicks to the
 * model's own listener, and leaves mType as it was.
 */
package com.didi.ride.component.endservice.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.didi.ride.R;
import com.didi.ride.biz.data.lock.RideReadyLockTitle;
import com.didi.ride.biz.model.lock.OutOfSpotModel;
import com.didi.ride.component.endservice.model.RideButtonModel;
import com.didi.ride.component.endservice.model.RideEndServiceCheckModel;
import com.didi.ride.component.endservice.newview.RideNewEndServiceCheckViewListenerAdapter;
import com.didi.ride.ui.widget.loading.RideLoadingStateView;
import com.didi.ride.util.ImageLoaderUtil;
import com.didi.sdk.util.collection.CollectionUtil;

public class RideEnEndServiceCheckView implements IEndServiceCheckView {
    /**
     * Root of both layouts; its visibility is what isShowView reports and what dismissView hides.
     */
    private final View mRootView;
    /**
     * Containers of the older and newer layouts; showOldLayout and showNewLayout each make one
     * visible and hide the other.
     */
    private final LinearLayout mOldLayout;
    private final ConstraintLayout mNewLayout;
    /**
     * Views of the newer layout, filled only by showView(RideEndServiceCheckModel).
     */
    private final ImageView mNewBtnClose;
    private final RideLoadingStateView mVLoading;
    private final ConstraintLayout mVgDialog;
    private final ConstraintLayout mVgCheck;
    private final ImageView mImgImage;
    private final TextView mTvTitle;
    private final TextView mTvSubtitle;
    private final ViewGroup mVgContent;
    private final TextView mTvContent;
    private final ImageView mImgContentIcon;
    private final ImageView mBottomImage;
    private final RideReturnBikeCheckContainerView mCheckContainerView;
    private final TextView mVgDialogBtnLeft;
    private final TextView mVgDialogBtnRight;
    private final TextView mVgCheckBtnLeft;
    private final TextView mVgCheckBtnRight;
    /**
     * Views of the older layout, shared by every per-case show method; showView() resets their
     * visibility and enabled state before each case writes into them.
     */
    private ConstraintLayout mLayout;
    private TextView mTitle;
    private TextView mContent;
    private ImageView mImgHint;
    private TextView mConfirm;
    private TextView mCountdown;
    private TextView mCancel;
    private RideLoadingStateView mLoadingStateView;
    private ImageView mBtnClose;
    private ImageView mContentRightIcon;
    private ViewGroup mVgContentContainer;
    private final Context mContext;


    /**
     * Case codes stored in mType and passed to OnCloseListener.onClose, so the listener can tell
     * which case the user closed; TYPE_DEFAULT holds before any show and after dismissView.
     */
    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_IN_PARKING_SPOT = 1;
    public static final int TYPE_IN_NO_PARKING_SPOT = 2;
    public static final int TYPE_NOT_IN_PARKING_SPOT = 3;
    public static final int TYPE_NOT_IN_PARKING_SPOT_FREE = 4;
    public static final int TYPE_CONFIRM_DISPATCH_FEE = 5;
    public static final int TYPE_LOADING = 6;
    public static final int TYPE_ERROR = 7;
    public static final int TYPE_FORCE_BLUETOOTH = 8;
    public static final int TYPE_LOCK_IN_COUNTDOWN = 9;

    /**
     * Current old-layout case; the model-driven showView does not change it.
     */
    private int mType = TYPE_DEFAULT;

    /**
     * Each listener may be null; every click handler checks for null, so clicks before a listener
     * is registered do nothing.
     */
    private IEndServiceCheckView.OutOfSpotListener mOutOfSpotListener;
    private IEndServiceCheckView.OnRetryListener mOnRetryListener;
    private IEndServiceCheckView.OnCloseListener mOnCloseListener;
    private IEndServiceCheckView.InsideSpotListener mInsideSpotListener;
    private IEndServiceCheckView.NoParkingAreaListener mNoParkingAreaListener;
    private IEndServiceCheckView.ForceBluetoothListener mForceBlueToothListener;

    /**
     * The caller must add getView() to a parent itself, since the layout is inflated without
     * attaching.
     */
    public RideEnEndServiceCheckView(Context context, ViewGroup root) {
        mContext = context;
        // root only supplies layout parameters here because attachToRoot is false.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_en_end_service_check_view, root, false);
        // Starts hidden; showOldLayout or showNewLayout makes it visible on the first show call.
        mRootView.setVisibility(View.GONE);
        mOldLayout = (LinearLayout) mRootView.findViewById(R.id.old_layout);
        mLayout = mRootView.findViewById(R.id.layout);
        mLoadingStateView = mRootView.findViewById(R.id.return_loading_view);
        mBtnClose = mRootView.findViewById(R.id.img_close);
        mImgHint = mRootView.findViewById(R.id.img_hint);
        mTitle = mRootView.findViewById(R.id.title);
        mContent = mRootView.findViewById(R.id.content);
        mContentRightIcon = mRootView.findViewById(R.id.content_right_icon);
        mVgContentContainer = mRootView.findViewById(R.id.ll_content);
        mConfirm = mRootView.findViewById(R.id.btn_confirm);
        mCancel = mRootView.findViewById(R.id.btn_cancel);
        mCountdown = mRootView.findViewById(R.id.tv_countdown);

        mNewLayout = mRootView.findViewById(R.id.new_layout);
        mNewBtnClose = mRootView.findViewById(R.id.new_img_close);
        mVLoading = mRootView.findViewById(R.id.v_loading);
        mVgDialog = mRootView.findViewById(R.id.vg_dialog);
        mVgCheck = mRootView.findViewById(R.id.vg_check);
        mImgImage = mRootView.findViewById(R.id.img_image);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvSubtitle = mRootView.findViewById(R.id.tv_subtitle);
        mVgContent = mRootView.findViewById(R.id.vg_content);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mImgContentIcon = mRootView.findViewById(R.id.img_content_icon);
        mBottomImage = mRootView.findViewById(R.id.check_image);
        mCheckContainerView = mRootView.findViewById(R.id.check_container);
        mVgDialogBtnLeft = mRootView.findViewById(R.id.dialog_btn_left);
        mVgDialogBtnRight = mRootView.findViewById(R.id.dialog_btn_right);
        mVgCheckBtnLeft = mRootView.findViewById(R.id.check_btn_left);
        mVgCheckBtnRight = mRootView.findViewById(R.id.check_btn_right);

        initListener();
    }

    /**
     * Both the root and the close button report a close with the current mType. Taps on the root
     * that no clickable child handles also reach this listener.
     */
    private void initListener() {
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose(mType);
                }
            }
        });
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose(mType);
                }
            }
        });
    }

    /**
     * true selects the out-of-parking-spot drawable and false the out-of-operation-region
     * drawable; callers pass different flags here, such as model.inOperationArea.
     */
    private void showHintImageOutOfSpot(boolean isOutOfOpreation) {
        if (isOutOfOpreation) {
            mImgHint.setImageResource(R.drawable.ride_icon_return_out_parking_spot);
        } else {
            mImgHint.setImageResource(R.drawable.ride_icon_return_out_operation_region);
        }
    }

    @Override
    public void showLoading(String text) {
        mType = TYPE_LOADING;
        // showView() makes mLayout visible, so the layout has to be hidden after it; reversing
        // these two steps would show the dialog instead of the spinner.
        showView();
        mLayout.setVisibility(View.GONE);
        mLoadingStateView.changeState(RideLoadingStateView.State.LOADING_STATE);
        mLoadingStateView.setText(text);
        mLoadingStateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOutOfSpot(String title, String content, final boolean isSupportDispatchFee) {
        mType = TYPE_NOT_IN_PARKING_SPOT;
        showView();
        showHintImageOutOfSpot(true);
        mTitle.setText(title);
        mContent.setText(content);
        mConfirm.setText(R.string.ride_goto_nearest_return_spot);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutOfSpotListener != null) {
                    mOutOfSpotListener.onShowNearest(isSupportDispatchFee);
                }
            }
        });
        if (isSupportDispatchFee) {
            // With a dispatch fee the content row is hidden entirely; otherwise it stays as
            // showView() left it, visible and without a click listener.
            mVgContentContainer.setVisibility(View.GONE);
            mCancel.setText(R.string.ride_return_bike_by_pay_dispatch_fee);
        } else {
            mCancel.setText(R.string.ride_return_bike_in_there);
        }
        // Cancel starts GONE after showView(), so every case that uses it must show it again.
        mCancel.setVisibility(View.VISIBLE);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutOfSpotListener != null) {
                    mOutOfSpotListener.onConfirm(isSupportDispatchFee);
                }
            }
        });
    }

    @Override
    public void showOutOfSpot(final CharSequence title, final CharSequence subTitle,
                              final CharSequence content, final OutOfSpotModel model) {
        mType = TYPE_NOT_IN_PARKING_SPOT;
        showView();
        showHintImageOutOfSpot(model.inOperationArea);
        mTitle.setText(R.string.ride_you_return_bike_out_parking_spot);
        // checkLocationAgain picks between the check-again and retry labels on the cancel button.
        mCancel.setText(model.checkLocationAgain ? R.string.ride_check_location_done_check_again : R.string.ride_click_retry_check_location);
        mCancel.setVisibility(View.VISIBLE);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutOfSpotListener != null) {
                    // The label is swapped and the button disabled before the listener runs, so a
                    // second tap cannot start a second check; the next showView() call re-enables
                    // it.
                    mCancel.setText(R.string.ride_check_location_ellipsis);
                    mCancel.setEnabled(false);
                    mOutOfSpotListener.onCheckLocation();
                }
            }
        });
        mConfirm.setText(R.string.ride_goto_nearest_parking_spot);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutOfSpotListener != null) {
                    mOutOfSpotListener.onShowNearest(true);
                }
            }
        });
        // The content row acts as a link into the dispatch-fee confirmation.
        mContent.setText(R.string.ride_pay_dispatch_fee_return_click_return);
        mVgContentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissView hides the root and resets mType to TYPE_DEFAULT; 200 ms later
                // showConfirmDispatchFee shows it again as TYPE_CONFIRM_DISPATCH_FEE, using the
                // captured title, subtitle and content.
                dismissView();
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showConfirmDispatchFee(title, subTitle, content, model.inOperationArea);
                    }
                }, 200);
            }
        });
    }

    /**
     * Reached only from the content-row click above. It fills the dialog, then tells the listener
     * that the confirmation is on screen once all views are set.
     */
    private void showConfirmDispatchFee(CharSequence title, CharSequence subTitle, CharSequence content,
                                        boolean isOutOfOpreation) {
        mType = TYPE_CONFIRM_DISPATCH_FEE;
        showView();
        showHintImageOutOfSpot(isOutOfOpreation);
        // Joined into one String with a line break, e.g. "Outside spot" and "Fee applies" become
        // "Outside spot\nFee applies".
        mTitle.setText(title + "\n" + subTitle);
        mContent.setText(content);
        mCancel.setText(R.string.ride_return_bike_confirm);
        mCancel.setVisibility(View.VISIBLE);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutOfSpotListener != null) {
                    // true marks this confirmation as a return with the dispatch fee paid.
                    mOutOfSpotListener.onConfirm(true);
                }
            }
        });
        mConfirm.setText(R.string.ride_goto_nearest_parking_spot);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutOfSpotListener != null) {
                    mOutOfSpotListener.onShowNearest(true);
                }
            }
        });
        if (mOutOfSpotListener != null) {
            mOutOfSpotListener.onShowConfirmDispatchFee();
        }
    }

    @Override
    public void showOutOfSpotOncePopup(boolean isFree, boolean isOutOfOpreation, boolean noAccurateLocation,
                                       boolean isSupportDispatchFee) {
        mType = TYPE_NOT_IN_PARKING_SPOT_FREE;
        showView();
        showHintImageOutOfSpot(isOutOfOpreation);
        // In the free case the roles are swapped compared with the other branch: cancel goes to
        // the nearest spot and confirm returns here.
        if (isFree) {
            mTitle.setText(R.string.ride_please_return_bike_by_order);
            mContent.setText(R.string.ride_thank_you_for_keeping_the_city_clean);
            mCancel.setText(R.string.ride_goto_nearest_parking_spot);
            mCancel.setVisibility(View.VISIBLE);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOutOfSpotListener != null) {
                        mOutOfSpotListener.onShowNearest(false);
                    }
                }
            });
            mConfirm.setText(R.string.ride_return_bike_in_there);
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOutOfSpotListener != null) {
                        mOutOfSpotListener.onConfirm(false);
                    }
                }
            });
        } else {
            mTitle.setText(R.string.ride_you_return_bike_out_parking_spot);
            // The content row is clickable only when a dispatch fee is supported; otherwise it
            // keeps the null listener set by showView().
            if (isSupportDispatchFee) {
                mContent.setText(R.string.ride_no_dispatch_fee_return_click_return);
                mVgContentContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOutOfSpotListener != null) {
                            mOutOfSpotListener.onConfirm(false);
                        }
                    }
                });
            } else {
                mContent.setText(R.string.ride_please_return_in_fixed_parking_spot);
            }
            // noAccurateLocation picks the check-again label; otherwise the retry label is shown.
            mCancel.setText(noAccurateLocation ? R.string.ride_check_location_done_check_again : R.string.ride_click_retry_check_location);
            mCancel.setVisibility(View.VISIBLE);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOutOfSpotListener != null) {
                        mCancel.setText(R.string.ride_check_location_ellipsis);
                        mCancel.setEnabled(false);
                        mOutOfSpotListener.onCheckLocation();
                    }
                }
            });
            mConfirm.setText(R.string.ride_goto_nearest_parking_spot);
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOutOfSpotListener != null) {
                        mOutOfSpotListener.onShowNearest(false);
                    }
                }
            });
        }
    }

    @Override
    public void showInsideSpot() {
        // Passing nulls makes the overload fall back to both default strings.
        showInsideSpot(null, null);
    }

    @Override
    public void showInsideSpot(String title, String contentStr) {
        mType = TYPE_IN_PARKING_SPOT;
        showView();
        // Null and empty strings both fall back to the default resource text.
        if (TextUtils.isEmpty(title)) {
            title = mContext.getString(R.string.ride_you_return_bike_in_parking_spot);
        }
        if (TextUtils.isEmpty(contentStr)) {
            contentStr = mContext.getString(R.string.ride_thank_you_for_keeping_the_city_clean);
        }
        mTitle.setText(title);
        mContent.setText(contentStr);
        mImgHint.setImageResource(R.drawable.ride_icon_return_in_parking_spot);
        mConfirm.setText(R.string.ride_riding_return_dialog_return_text);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInsideSpotListener != null) {
                    mInsideSpotListener.onConfirm();
                }
            }
        });
    }

    @Override
    public void showCheckError() {
        mType = TYPE_ERROR;
        showCheckError(mContext.getString(R.string.ride_riding_return_dialog_return_fail_text));
    }

    @Override
    public void showCheckError(String msg) {
        mType = TYPE_ERROR;
        showView();
        mTitle.setText(msg);
        // Only the title and the retry button remain; the next showView() restores the content and
        // hint views.
        mContent.setVisibility(View.GONE);
        mImgHint.setVisibility(View.GONE);
        mConfirm.setText(R.string.ride_riding_return_dialog_retry_text);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry();
                }
            }
        });
    }

    @Override
    public void showNoParkingArea(boolean showBtn, boolean canCancel) {
        mType = TYPE_IN_NO_PARKING_SPOT;
        showView();
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between the two states.
        mBtnClose.setVisibility(canCancel ? View.VISIBLE : View.INVISIBLE);
        mTitle.setText(R.string.ride_riding_return_dialog_return_fail_no_parking_area_text);
        mContent.setText(R.string.ride_what_is_no_parking_spot);
        mImgHint.setImageResource(R.drawable.ride_icon_return_in_no_parking_spot);
        // The right-hand icon is shown only in this case; showView() hides it again for every
        // other case.
        mContentRightIcon.setVisibility(View.VISIBLE);
        if (showBtn) {
            mConfirm.setText(R.string.ride_goto_nearest_parking_spot);
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNoParkingAreaListener != null) {
                        mNoParkingAreaListener.onShowNearest();
                    }
                }
            });
        } else {
            mConfirm.setText(R.string.ride_bike_i_know);
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNoParkingAreaListener != null) {
                        mNoParkingAreaListener.onKnow();
                    }
                }
            });
        }

        // Unlike the button, the content row here always reports onCheckSpot, whatever showBtn is.
        mVgContentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoParkingAreaListener != null) {
                    mNoParkingAreaListener.onCheckSpot();
                }
            }
        });
    }

    @Override
    public void showForceBlueTooth() {
        mType = TYPE_FORCE_BLUETOOTH;
        showView();
        mTitle.setText(R.string.ride_intercept_bluetooth_close_title);
        mContent.setText(R.string.ride_intercept_bluetooth_close_content);
        mImgHint.setImageResource(R.drawable.ride_icon_intercept_bluetooth);
        mConfirm.setText(R.string.ride_intercept_bluetooth_open);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mForceBlueToothListener != null) {
                    mForceBlueToothListener.onConfirm();
                }
            }
        });
    }

    @Override
    public void showLockInCountdown(String title, String content, String countdown) {
        mType = TYPE_LOCK_IN_COUNTDOWN;
        showView();
        mBtnClose.setVisibility(View.INVISIBLE);
        mConfirm.setVisibility(View.GONE);
        mCountdown.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.ride_riding_return_dialog_close_lock_to_end_service);
        mContent.setText(R.string.ride_riding_return_dialog_if_no_close_lock_fee_will_continue_compute);
        mImgHint.setImageResource(R.drawable.ride_icon_manual_lock);
    }

    @Override
    public void setCountdownText(String countdown) {
        // Ticks are dropped unless the countdown case is current; after dismissView, for example,
        // mType is TYPE_DEFAULT and updates are ignored.
        if (mType == TYPE_LOCK_IN_COUNTDOWN) {
            mCountdown.setText(countdown);
        }
    }

    @Override
    public boolean isShowLoading() {
        // These queries compare only mType, not the root's visibility, so they turn false only
        // when another case is shown or dismissView runs.
        return mType == TYPE_LOADING;
    }

    @Override
    public boolean isShowForceBlueTooth() {
        return mType == TYPE_FORCE_BLUETOOTH;
    }

    @Override
    public boolean isShowLockInCountdown() {
        return mType == TYPE_LOCK_IN_COUNTDOWN;
    }

    /**
     * Resets the shared old-layout views to one baseline before a case fills them. Texts, images
     * and the confirm button's listener are not reset, so every case must set the ones it uses.
     */
    private void showView() {
        mLoadingStateView.setVisibility(View.GONE);
        mLayout.setVisibility(View.VISIBLE);
        mBtnClose.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);
        mImgHint.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);
        mCancel.setEnabled(true);
        mConfirm.setVisibility(View.VISIBLE);
        mCountdown.setVisibility(View.GONE);
        mContentRightIcon.setVisibility(View.GONE);
        mVgContentContainer.setVisibility(View.VISIBLE);
        showOldLayout();
        // Clears the content-row click so a listener set by an earlier case cannot fire in the new
        // one.
        mVgContentContainer.setOnClickListener(null);
        // Runs after the new visibility settles, so the content row is positioned against the hint
        // image's final bounds.
        fitContent();
    }

    @Override
    public boolean isShowView() {
        // Reports only the root's visibility, regardless of which layout or case is inside it.
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void dismissView() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
            mType = TYPE_DEFAULT;
        }
    }

    @Override
    public void setRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    @Override
    public void setInsideSpotListener(InsideSpotListener listener) {
        mInsideSpotListener = listener;
    }

    @Override
    public void setOutOfSpotListener(OutOfSpotListener listener) {
        mOutOfSpotListener = listener;
    }

    @Override
    public void setNoParkingAreaListener(NoParkingAreaListener listener) {
        mNoParkingAreaListener = listener;
    }

    @Override
    public void setForceBlueToothListener(ForceBluetoothListener listener) {
        mForceBlueToothListener = listener;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    private void fitContent() {
        // The 50 ms delay lets a layout pass run first, so getTop and getBottom reflect the newly
        // set texts and visibilities.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLayout != null && mVgContentContainer != null && mImgHint != null) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(mLayout);
                    // For example, a content row whose top is 80 px and an image whose bottom is
                    // 120 px overlap vertically, so the row ends at the image's left edge; with a
                    // top of 140 px the row spans to the parent's right edge.
                    if (mVgContentContainer.getTop() < mImgHint.getBottom()) {
                        constraintSet.connect(mVgContentContainer.getId(), ConstraintSet.RIGHT,
                                mImgHint.getId(), ConstraintSet.LEFT);
                    } else {
                        constraintSet.connect(mVgContentContainer.getId(), ConstraintSet.RIGHT,
                                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    }
                    // Applying the set rewrites the constraints of mLayout's children with the
                    // cloned ones plus the new connection.
                    constraintSet.applyTo(mLayout);
                }
            }
        }, 50);
    }

    /**
     * bringToFront raises the root above its siblings in the parent, so the popup draws over the
     * rest of the screen.
     */
    private void showOldLayout() {
        mRootView.setVisibility(View.VISIBLE);
        mOldLayout.setVisibility(View.VISIBLE);
        mNewLayout.setVisibility(View.GONE);
        mRootView.bringToFront();
    }

    private void showNewLayout() {
        mRootView.setVisibility(View.VISIBLE);
        mOldLayout.setVisibility(View.GONE);
        mNewLayout.setVisibility(View.VISIBLE);
        mRootView.bringToFront();
    }

    @Override
    public void showView(final RideEndServiceCheckModel model) {
        if (mRootView == null || model == null) {
            return;
        }
        showNewLayout();

        mVLoading.setVisibility(View.GONE);
        // style 2 selects the checklist view; every other value selects the dialog view.
        boolean isCheck = model.style == 2;
        if (isCheck) {
            mVgCheck.setVisibility(View.VISIBLE);
            mVgDialog.setVisibility(View.GONE);
            // The checklist rows are built from the model's groupTitle list through a new adapter
            // on each call.
            CheckItemAdapter<RideReadyLockTitle> adapter = new RideCheckListAdapter(model.groupTitle, mContext);
            mCheckContainerView.setAdapter(adapter);
            // A URL takes precedence over a resource id; with neither, the image is hidden.
            if (!TextUtils.isEmpty(model.imageUrl)) {
                ImageLoaderUtil.loadInto(mBottomImage, model.imageUrl);
                mBottomImage.setVisibility(View.VISIBLE);
            } else if (model.imageResId > 0) {
                mBottomImage.setImageResource(model.imageResId);
                mBottomImage.setVisibility(View.VISIBLE);
            } else {
                mBottomImage.setVisibility(View.GONE);
            }
        } else {
            mVgDialog.setVisibility(View.VISIBLE);
            mVgCheck.setVisibility(View.GONE);
            mTvTitle.setText(model.title);
            if (!TextUtils.isEmpty(model.subtitle)) {
                mTvSubtitle.setText(model.subtitle);
                mTvSubtitle.setVisibility(View.VISIBLE);
                // With a subtitle the content spans to the right edge; without one it stops at the
                // dialog image.
                constraintContent(true);
            } else {
                mTvSubtitle.setVisibility(View.GONE);
                constraintContent(false);
            }
            mTvContent.setText(model.content);
            if (!TextUtils.isEmpty(model.contentIconUrl)) {
                ImageLoaderUtil.loadInto(mImgContentIcon, model.contentIconUrl);
                mImgContentIcon.setVisibility(View.VISIBLE);
            } else if (model.contentIconResId > 0) {
                mImgContentIcon.setImageResource(model.contentIconResId);
                mImgContentIcon.setVisibility(View.VISIBLE);
            } else {
                mImgContentIcon.setVisibility(View.GONE);
            }
            // With neither a URL nor a resource id, the dialog image keeps whatever drawable it
            // already had, and its visibility is not touched.
            if (!TextUtils.isEmpty(model.imageUrl)) {
                ImageLoaderUtil.loadInto(mImgImage, model.imageUrl);
            } else if (model.imageResId > 0) {
                mImgImage.setImageResource(model.imageResId);
            }
        }
        // The first button goes left, the second goes right, and any further entries are ignored.
        // An empty or null list leaves both buttons as they were.
        if (!CollectionUtil.isEmpty((model.buttonList))) {
            setButton(isCheck ? mVgCheckBtnLeft : mVgDialogBtnLeft, model.buttonList.get(0), model.listener, 0);
            TextView rightBtn = isCheck ? mVgCheckBtnRight : mVgDialogBtnRight;
            if (model.buttonList.size() > 1) {
                setButton(rightBtn, model.buttonList.get(1), model.listener, 1);
                rightBtn.setVisibility(View.VISIBLE);
            } else {
                rightBtn.setVisibility(View.GONE);
            }
        }
        // With no model listener, no content or close click listeners are set on this call.
        if (model.listener != null) {
            mVgContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.listener.onClickContent();
                }
            });
            mNewBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.listener.onClickClose();
                }
            });
        }
    }

    /**
     * true connects the content's right edge to the parent, false to the dialog image's left edge;
     * the set is cloned from mVgDialog so its other constraints are kept.
     */
    private void constraintContent(boolean b) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mVgDialog);
        if (b) {
            constraintSet.connect(mVgContent.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        } else {
            constraintSet.connect(mVgContent.getId(), ConstraintSet.RIGHT, mImgImage.getId(), ConstraintSet.LEFT);
        }
        constraintSet.applyTo(mVgDialog);
    }

    /**
     * Styles and wires one model button. index is reported back to the listener so it can tell the
     * left button (0) from the right one (1).
     */
    private void setButton(final TextView button, final RideButtonModel model, final RideNewEndServiceCheckViewListenerAdapter listener, final int index) {
        if (button == null || model == null) {
            return;
        }

        button.setText(model.text);
        button.setEnabled(!model.disabled);

        // Highlighted buttons use the confirm style, others the white style; the style's
        // background and text colour are copied onto the button.
        int resId = model.highlight ? R.style.RideConfirmButton : R.style.RideWhiteConfirmButton;
        int[] backgroundAttr = {
                android.R.attr.background
        };
        // Reads the background attribute straight from the style resource; each TypedArray is
        // recycled after use as the platform API requires.
        TypedArray typedArray = mContext.obtainStyledAttributes(resId, backgroundAttr);
        Drawable drawable = typedArray.getDrawable(0);
        if (drawable != null) {
            button.setBackground(drawable);
        }
        typedArray.recycle();

        int[] attrs = {
                android.R.attr.textColor
        };
        typedArray = mContext.obtainStyledAttributes(resId, attrs);
        // Null when the style defines no text colour, in which case the button keeps its current
        // colour.
        ColorStateList colorStateList = typedArray.getColorStateList(0);
        if (colorStateList != null) {
            button.setTextColor(colorStateList);
        }
        typedArray.recycle();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the click first; the text swap and the optional disabling
                // happen after it.
                if (listener != null) {
                    listener.onClickButton(index);
                }
                if (!TextUtils.isEmpty(model.textWhenClick)) {
                    button.setText(model.textWhenClick);
                }
                if (model.disabledWhenClick) {
                    button.setEnabled(false);
                }
            }
        });
    }
}
