/*
 * Drives the bottom panel shown while ending a ride, using one inflated root that holds two
 * layouts. The show methods fill the older layout. Each one records a STATE_ code, calls
 * resetViews to restore default visibility and make the old layout visible, then sets texts,
 * images and click handlers that forward to the registered listener interfaces. bindModel instead
 * fills the newer layout from a RideEndServiceCheckModel and sends button, content and close
 * clicks to the model's listener adapter, leaving state untouched. The out-of-spot flow can chain
 * into an education view or a dispatch-fee view that are added to the root at run time, and hide
 * makes the root GONE and resets state to STATE_NONE.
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
import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ebike.data.unlock.EducationProps;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideReadyLockModel;
import com.didi.ride.biz.model.lock.OutOfSpotModel;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.endservice.model.RideButtonModel;
import com.didi.ride.component.endservice.model.RideEndServiceCheckModel;
import com.didi.ride.component.endservice.newview.RideNewEndServiceCheckViewListenerAdapter;
import com.didi.ride.ui.widget.loading.RideNewLoadingStateView;
import com.didi.ride.util.ContextHelper;
import com.didi.ride.util.ImageLoaderUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 旧版样式为“停车事件-结束计费的弹窗组件 & 无运营区弹窗组件”
 * 新版样式为“还车检测页-根据还车检测结果变化的具体样式”
 * 新旧版本样式间通过修改View的show&hide实现切换
 */
public class RideEndServiceCheckView implements IEndServiceCheckView {

    // 车辆还车状态
    // 未展示
    public static final int STATE_NONE = 0;
    // 在停车点内
    public static final int STATE_IN_PARKING_SPOT = 1;
    // 禁停区
    public static final int STATE_NO_PARKING_AREA = 2;
    // 在停车点外
    public static final int STATE_OUT_OF_SPOT = 3;
    // 还车检测结果
    public static final int STATE_CHECK_RESULT = 4;
    // 调度费
    public static final int STATE_DISPATCH_FEE = 5;

    // 车辆状态&结束计费状态
    // 结束计费加载失败
    public static final int STATE_LOADING_FAILED = 6;
    // 结束计费重试
    public static final int STATE_RETRY = 7;
    // 强开蓝牙
    public static final int STATE_BLUETOOTH = 8;
    // 引导手动锁车
    public static final int STATE_MANUAL_LOCK = 9;

    // 其它状态
    public static final int STATE_EXTRA = 10;

    /**
     * Holds one of the STATE_ codes. The old-style show methods set it, and hide puts it back to
     * STATE_NONE. It is passed to OnCloseListener.onClose, and updateCountdown and the is*State
     * queries read it. bindModel never changes it.
     */
    private int state = STATE_NONE;

    /**
     * The listener fields are null until their setters run. Click lambdas read these fields when
     * the click happens, not when they are bound, so a listener registered after a show method
     * still receives that state's clicks.
     */
    private OnRetryListener retryListener;
    private OnCloseListener closeListener;
    private InsideSpotListener insideSpotListener;
    private OutOfSpotListener outOfSpotListener;
    private NoParkingAreaListener noParkingAreaListener;
    private ForceBluetoothListener forceBluetoothListener;

    /**
     * Used to resolve string resources and to read button style attributes in bindButton.
     */
    private final Context context;
    /**
     * Inflated root holding both layouts. Its visibility is what isShowing reports, and it is cast
     * to ViewGroup to host the education and free-dispatch-fee views added at run time.
     */
    private final View rootView;

    //old layout
    private final LinearLayout oldLayout;
    /**
     * Old-style ConstraintLayout whose content-row constraint scheduleConstraintUpdate rewrites.
     * showLoadingFailed hides it so only the error view shows.
     */
    private ConstraintLayout layout;
    /**
     * Shown only by showLoadingFailed; resetViews hides it again for every other old-style state.
     */
    private RideNewLoadingStateView returnLoadingView;
    private ImageView closeImage;
    private ImageView hintImage;
    private TextView titleText;
    private TextView contentText;
    private ImageView contentRightIcon;
    /**
     * Clickable content row. resetViews clears its listener, so only states that set a new one
     * react to taps on it.
     */
    private ViewGroup contentContainer;
    private TextView confirmButton;
    /**
     * Hidden by resetViews and made visible only by states that offer a second action; a tap in
     * some states disables it until the next resetViews.
     */
    private TextView cancelButton;
    /**
     * Visible only in the manual-lock state, where updateCountdown writes into it.
     */
    private TextView countdownText;

    //new layout
    private final ConstraintLayout newLayout;
    /**
     * Close button of the new layout; bindModel wires it, separately from the old-style close
     * handlers.
     */
    private final ImageView newCloseImage;
    private final RideNewLoadingStateView loadingView;
    /**
     * bindModel shows exactly one of dialogLayout and checkLayout, chosen by model.type.
     */
    private final ConstraintLayout dialogLayout;
    private final ConstraintLayout checkLayout;
    private final ImageView image;
    private final TextView newTitle;
    private final TextView newSubtitle;
    private final ViewGroup contentGroup;
    private final TextView contentTextView;
    private final ImageView contentIcon;
    private final ImageView checkImage;
    /**
     * Filled in bindModel through a RideCheckViewAdapterImpl built from model.checkItems.
     */
    private final RideReturnBikeCheckContainerView checkContainer;
    private final TextView dialogBtnLeft;
    private final TextView dialogBtnRight;
    private final TextView checkBtnLeft;
    private final TextView checkBtnRight;

    /**
     * Created lazily the first time showDispatchFeeDialog sees style 3, added to the root, then
     * reused. showMainLayout and showNewLayout hide it.
     */
    RideEndServiceFreeDispatchFeeView freeDispatchFeeView;

    public RideEndServiceCheckView(Context context, ViewGroup parent) {
        this.context = context;
        // Inflated with the parent for layout parameters but not attached, so the caller must add
        // getView() to a container itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_end_service_check_view, parent, false);
        // Starts hidden; a show method or bindModel makes it visible through showMainLayout or
        // showNewLayout.
        rootView.setVisibility(View.GONE);

        //old layout
        oldLayout = rootView.findViewById(R.id.old_layout);
        // Old-layout views are looked up once here; the fields are not final but are not
        // reassigned anywhere in this class.
        layout = rootView.findViewById(R.id.layout);
        returnLoadingView = rootView.findViewById(R.id.return_loading_view);
        closeImage = rootView.findViewById(R.id.img_close);
        hintImage = rootView.findViewById(R.id.img_hint);
        titleText = rootView.findViewById(R.id.title);
        contentText = rootView.findViewById(R.id.content);
        contentRightIcon = rootView.findViewById(R.id.content_right_icon);
        contentContainer = rootView.findViewById(R.id.ll_content);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        countdownText = rootView.findViewById(R.id.tv_countdown);

        //new layout
        newLayout = rootView.findViewById(R.id.new_layout);
        newCloseImage = rootView.findViewById(R.id.new_img_close);
        loadingView = rootView.findViewById(R.id.v_loading);
        dialogLayout = rootView.findViewById(R.id.vg_dialog);
        checkLayout = rootView.findViewById(R.id.vg_check);
        image = rootView.findViewById(R.id.img_image);
        newTitle = rootView.findViewById(R.id.tv_title);
        newSubtitle = rootView.findViewById(R.id.tv_subtitle);
        contentGroup = rootView.findViewById(R.id.vg_content);
        contentTextView = rootView.findViewById(R.id.tv_content);
        contentIcon = rootView.findViewById(R.id.img_content_icon);

        checkImage = rootView.findViewById(R.id.check_image);
        checkContainer = rootView.findViewById(R.id.check_container);

        dialogBtnLeft = rootView.findViewById(R.id.dialog_btn_left);
        dialogBtnRight = rootView.findViewById(R.id.dialog_btn_right);
        checkBtnLeft = rootView.findViewById(R.id.check_btn_left);
        checkBtnRight = rootView.findViewById(R.id.check_btn_right);

        // Wires only the close paths that do not depend on a state; the state-specific buttons are
        // bound by each show method.
        setupClickListeners();
    }

    /**
     * The backdrop tap, the old close image and the loading view's close view all report onClose
     * with the state active at tap time, so the listener can tell which panel was dismissed.
     */
    private void setupClickListeners() {
        // 设置背景点击事件，关闭弹窗
        rootView.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClose(state);
            }
        });
        closeImage.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClose(state);
            }
        });
        // Needs the loading view to expose a close view; a close from the error screen reports
        // STATE_LOADING_FAILED.
        returnLoadingView.getCloseView().setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClose(state);
            }
        });
    }

    /**
     * 更新顶部Hint图
     */
    private void setHintImage(boolean isInParkingSpot) {
        // true selects the out-of-parking-spot drawable and false the out-of-operation-region
        // drawable. Callers pass inOperationRegion, isEntity or a constant true.
        if (isInParkingSpot) {
            hintImage.setImageResource(R.drawable.ride_icon_return_out_parking_spot);
        } else {
            hintImage.setImageResource(R.drawable.ride_icon_return_out_operation_region);
        }
    }

    /**
     * Error screen for a failed end-of-billing load.
     */
    @Override
    public void showLoadingFailed(String message) {
        state = STATE_LOADING_FAILED;
        resetViews();
        // resetViews makes the layout visible and hides the loading view, so both must be
        // overridden after it. Only the error view remains inside the old layout.
        layout.setVisibility(View.GONE);

        // Switches the loading view to its error look before the message is set and the view is
        // shown.
        returnLoadingView.showErrorState();
        returnLoadingView.setText(message);
        returnLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Out-of-spot prompt built from server texts. hasAloc picks the second button's wording and
     * decides whether the content row is clickable; both buttons pass hasAloc on to the listener.
     */
    @Override
    public void showReturnFeeDialog(String title, String actionTitle, boolean hasAloc) {
        state = STATE_OUT_OF_SPOT;
        resetViews();
        titleText.setText(title);
        setHintImage(true);
        contentText.setText(actionTitle);
        confirmButton.setText(R.string.ride_goto_nearest_return_spot);
        // Receives hasAloc so the listener can tell the two variants apart, for example false when
        // no dispatch-fee option is offered.
        confirmButton.setOnClickListener(v -> {
            if (outOfSpotListener != null) {
                outOfSpotListener.onGotoNearestSpot(hasAloc);
            }
        });
        // Only with hasAloc does the row show its arrow and accept taps; otherwise the listener
        // cleared by resetViews stays cleared.
        if (hasAloc) {
            contentRightIcon.setVisibility(View.VISIBLE);
            contentContainer.setOnClickListener(v -> {
                if (outOfSpotListener != null) {
                    outOfSpotListener.onContentClick();
                }
            });
            cancelButton.setText(R.string.ride_return_bike_by_pay_dispatch_fee);
        } else {
            cancelButton.setText(R.string.ride_return_bike_in_there);
        }
        cancelButton.setVisibility(View.VISIBLE);
        // Cancel is the return-here action in both variants, with only its label differing.
        cancelButton.setOnClickListener(v -> {
            if (outOfSpotListener != null) {
                outOfSpotListener.onReturnBike(hasAloc);
            }
        });
    }


    /**
     * Out-of-spot panel where the content row leads either to the free-dispatch education view or
     * to the dispatch-fee panel. The title, subtitle and detail arguments are not shown here; they
     * are handed on to whichever of those panels follows.
     */
    @Override
    public void showOutOfSpot(CharSequence title, CharSequence subtitle, CharSequence detail, OutOfSpotModel model) {
        state = STATE_OUT_OF_SPOT;
        resetViews();
        // 设置顶部样式
        setHintImage(model.inOperationRegion);
        // The fixed title ignores the title argument, which is kept for the dispatch-fee panel.
        titleText.setText(R.string.ride_you_return_bike_out_parking_spot);

        // locationChecked picks the label, for example true gives the check-again text.
        cancelButton.setText(model.locationChecked ? R.string.ride_check_location_done_check_again : R.string.ride_click_retry_check_location);
        cancelButton.setVisibility(View.VISIBLE);
        // The tap shows a checking label and disables the button, but only when a listener exists.
        // The button stays disabled until the next show method runs resetViews.
        cancelButton.setOnClickListener(v -> {
            if (outOfSpotListener != null) {
                cancelButton.setText(R.string.ride_check_location_ellipsis);
                cancelButton.setEnabled(false);
                outOfSpotListener.onRetryCheckLocation();
            }
        });

        // Passes true, unlike showCheckResult, which passes false.
        confirmButton.setText(R.string.ride_goto_nearest_parking_spot);
        confirmButton.setOnClickListener(v -> {
            if (outOfSpotListener != null) {
                outOfSpotListener.onGotoNearestSpot(true);
            }
        });

        contentText.setText(R.string.ride_pay_dispatch_fee_return_click_return);
        // The row tap is deferred by 200 ms on the root view's message queue rather than acting at
        // once.
        contentContainer.setOnClickListener(v -> {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 存在教育配置时，显示免调度费教育View
                    if (model.educationId > 0 && model.educationType == 2 && model.educationProps != null) {
                        // Taken only when educationId is positive, educationType equals 2 and
                        // educationProps is non-null. For example, id 7 with type 2 and props goes
                        // here, while type 1 falls through to the dispatch-fee panel.
                        showFreeDispatchEdu(title, subtitle, detail, model);
                        return;
                    }
                    // 无教育配置时，关闭当前弹窗并显示调度费弹窗
                    hide();
                    // hide has just set state to STATE_NONE; showDispatchFeeDialog sets
                    // STATE_DISPATCH_FEE and makes the root visible again through resetViews.
                    showDispatchFeeDialog(title, subtitle, detail, model);
                }
            }, 200);
        });
    }

    /**
     * 展示免调度费教育
     */
    private void showFreeDispatchEdu(CharSequence title, CharSequence subtitle, CharSequence detail, OutOfSpotModel model) {
        // A new education view is created and appended on each call, so it draws above the
        // existing children, and each button removes it again. The state stays STATE_OUT_OF_SPOT
        // while it is shown.
        final ViewGroup container = (ViewGroup)rootView;
        RideEndServiceFreeDispatchEduView eduView = new RideEndServiceFreeDispatchEduView(getView().getContext());
        container.addView(eduView);
        eduView.setVisibility(View.VISIBLE);
        // Reports the trace event for this view appearing, with return_type 2 and free_or_not 5.
        // The click events below add an action value of 4, 3 or 5 for close, return and
        // start-education.
        RideTrace.event("qj_didi_lock_intercept_sw").param("return_type", 2).param("free_or_not", 5).report();
        // 避免与调度费View重叠显示
        if (freeDispatchFeeView != null) {
            // A dispatch-fee view left from an earlier call would sit under the new view, so it is
            // hidden here.
            freeDispatchFeeView.setVisibility(View.GONE);
        }
        // The caller has already checked educationProps for null before choosing this path.
        final EducationProps props = model.educationProps;
        eduView.setTitle(props.getTitle());
        eduView.setSubTitle(props.getSubTitle());
        eduView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RideTrace.event("qj_didi_lock_intercept_ck").param("return_type", 2).param("free_or_not", 5).param("action", 4).report();
                // Removed before notifying, so the close listener runs with the view already gone;
                // onClose receives STATE_OUT_OF_SPOT.
                container.removeView(eduView);
                if (closeListener != null) {
                    closeListener.onClose(state);
                }
            }
        });
        eduView.setOnReturnBikeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RideTrace.event("qj_didi_lock_intercept_ck").param("return_type", 2).param("free_or_not", 5).param("action", 3).report();
                container.removeView(eduView);
                if (outOfSpotListener != null) {
                    // Moves on to the dispatch-fee panel only if an out-of-spot listener is
                    // registered; otherwise the tap only removes the view.
                    showDispatchFeeDialog(title, subtitle, detail, model);
                }
            }
        });
        eduView.setOnStartEduClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RideTrace.event("qj_didi_lock_intercept_ck").param("return_type", 2).param("free_or_not", 5).param("action", 5).report();
                container.removeView(eduView);
                // Built from the education id, the current order's id from RideOrderManager, the
                // constant 2 and the education extra.
                final RideEndEducationFragment educationFragment = RideEndEducationFragment.newInstance(
                        props.getEducationId(), RideOrderManager.getInstance().getCurrentOrder().orderId,
                        2, props.getEducationExtra());
                // When the education screen finishes, the return proceeds with
                // onReturnBike(false).
                educationFragment.setOnFinishListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // 教育页回调后继续还车
                        outOfSpotListener.onReturnBike(false);
                        return null;
                    }
                });
                // The fragment is shown only when the tapped view's context resolves to a
                // FragmentActivity; otherwise the tap just removes the view.
                final FragmentActivity fragmentActivity = ContextHelper.getFragmentActivity(v);
                if (fragmentActivity != null) {
                    educationFragment.show(fragmentActivity.getSupportFragmentManager(), null);
                }
            }
        });
    }

    /**
     * 展示调度费
     */
    private void showDispatchFeeDialog(CharSequence title, CharSequence subtitle, CharSequence detail, OutOfSpotModel model) {
        // State is set first so close taps inside either variant report STATE_DISPATCH_FEE.
        state = STATE_DISPATCH_FEE;
        RideReadyLockModel lockModel = model.readyLockModel;
        // A readyLockModel with style 3 selects the separate fee view; any other style, or no
        // model, uses the old layout.
        if (lockModel != null && lockModel.style == 3) {
            if (freeDispatchFeeView == null) {
                freeDispatchFeeView = new RideEndServiceFreeDispatchFeeView(getView().getContext());
                ((ViewGroup)rootView).addView(freeDispatchFeeView);
            }
            // resetViews calls showMainLayout, which hides freeDispatchFeeView, so the view must
            // be made visible after this call, not before.
            resetViews();
            freeDispatchFeeView.setVisibility(View.VISIBLE);
            // The first callback returns the bike with the fee (onReturnBike(true)), the second
            // goes to the nearest spot, and the click listener closes with the current state.
            freeDispatchFeeView.bindCheckResult(lockModel, new Function1<RideReadyLockButton, Void>() {
                @Override
                public Void invoke(RideReadyLockButton rideReadyLockButton) {
                    if (outOfSpotListener != null) {
                        outOfSpotListener.onReturnBike(true);
                    }
                    return null;
                }
            }, new Function1<RideReadyLockButton, Void>() {
                @Override
                public Void invoke(RideReadyLockButton rideReadyLockButton) {
                    if (outOfSpotListener != null) {
                        outOfSpotListener.onGotoNearestSpot(true);
                    }
                    return null;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (closeListener != null) {
                        closeListener.onClose(state);
                    }
                }
            });
        } else {
            resetViews();
            // In this branch the title text becomes title, a line break and subtitle; for example
            // "Out of spot" and "Fee applies" give two lines.
            setHintImage(model.inOperationRegion);
            // 设置标题
            titleText.setText(title + "\n" + subtitle);
            // 设置详情
            contentText.setText(detail);
            // 设置取消按钮（确定还车）
            cancelButton.setText(R.string.ride_return_bike_confirm);
            // Cancel confirms the return and passes true for the dispatch-fee case.
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(v -> {
                if (outOfSpotListener != null) {
                    outOfSpotListener.onReturnBike(true);
                }
            });
    
            // 设置确认按钮（去最近停车点）
            confirmButton.setText(R.string.ride_goto_nearest_parking_spot);
            confirmButton.setOnClickListener(v -> {
                if (outOfSpotListener != null) {
                    outOfSpotListener.onGotoNearestSpot(true);
                }
            });
        }
        
        // Fired once per call for either variant, after the panel is built.
        if (outOfSpotListener != null) {
            outOfSpotListener.onDispatchFeeShown();
        }
    }



    /**
     * 展示还车检测结果
     */
    @Override
    public void showCheckResult(boolean isFromOrder, boolean isEntity, boolean canRetry, boolean noAloc) {
        // Two layouts come from one call. isFromOrder shows the ordered-return prompt and returns
        // early. Otherwise noAloc decides whether the content row offers a return without dispatch
        // fee, and canRetry picks the retry label.
        state = STATE_CHECK_RESULT;
        resetViews();

        // 设置顶部样式
        setHintImage(isEntity);

        // In this branch cancel goes to the nearest spot and confirm returns here, both passing
        // false.
        if (isFromOrder) {
            titleText.setText(R.string.ride_please_return_bike_by_order);
            contentText.setText(R.string.ride_thank_you_for_keeping_the_city_clean);
            cancelButton.setText(R.string.ride_goto_nearest_parking_spot);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(v -> {
                if (outOfSpotListener != null) {
                    outOfSpotListener.onGotoNearestSpot(false);
                }
            });
            confirmButton.setText(R.string.ride_return_bike_in_there);
            confirmButton.setOnClickListener(v -> {
                if (outOfSpotListener != null) {
                    outOfSpotListener.onReturnBike(false);
                }
            });
            // Returning early skips the out-of-spot title and the retry button below.
            return;
        }

        titleText.setText(R.string.ride_you_return_bike_out_parking_spot);

        // Only with noAloc does the row become tappable, returning the bike with false; otherwise
        // it stays inert after resetViews.
        if (noAloc) {
            contentText.setText(R.string.ride_no_dispatch_fee_return_click_return);
            contentContainer.setOnClickListener(v -> {
                if (outOfSpotListener != null) {
                    outOfSpotListener.onReturnBike(false);
                }
            });
        } else {
            contentText.setText(R.string.ride_please_return_in_fixed_parking_spot);
        }

        // canRetry selects the check-again label; false shows the click-to-retry label.
        cancelButton.setText(canRetry ? R.string.ride_check_location_done_check_again : R.string.ride_click_retry_check_location);
        cancelButton.setVisibility(View.VISIBLE);
        // Same disable-while-checking behaviour as in showOutOfSpot; the button is re-enabled only
        // by the next resetViews.
        cancelButton.setOnClickListener(v -> {
            if (outOfSpotListener != null) {
                cancelButton.setText(R.string.ride_check_location_ellipsis);
                cancelButton.setEnabled(false);
                outOfSpotListener.onRetryCheckLocation();
            }
        });

        confirmButton.setText(R.string.ride_goto_nearest_parking_spot);
        confirmButton.setOnClickListener(v -> {
            if (outOfSpotListener != null) {
                outOfSpotListener.onGotoNearestSpot(false);
            }
        });
    }

    /**
     * Passing nulls makes showInParkingSpot use both default resource strings.
     */
    @Override
    public void showInParkingSpotDefault() {
        showInParkingSpot(null, null);
    }

    @Override
    public void showInParkingSpot(String title, String subtitle) {
        state = STATE_IN_PARKING_SPOT;
        resetViews();

        // Null or empty arguments fall back to the default texts, so title "" with subtitle
        // "Thanks" shows the default title and "Thanks".
        title = TextUtils.isEmpty(title) ? context.getString(R.string.ride_you_return_bike_in_parking_spot) : title;
        subtitle = TextUtils.isEmpty(subtitle) ? context.getString(R.string.ride_thank_you_for_keeping_the_city_clean) : subtitle;

        titleText.setText(title);
        contentText.setText(subtitle);
        hintImage.setImageResource(R.drawable.ride_icon_return_in_parking_spot);
        confirmButton.setText(R.string.ride_riding_return_dialog_return_text);
        confirmButton.setOnClickListener(v -> {
            if (insideSpotListener != null) {
                insideSpotListener.onReturnBike();
            }
        });
    }

    /**
     * Shows the retry panel with the fixed return-failed message.
     */
    @Override
    public void showReturnFailed() {
        state = STATE_RETRY;
        // showRetryDialog sets STATE_RETRY again itself.
        showRetryDialog(context.getString(R.string.ride_riding_return_dialog_return_fail_text));
    }

    /**
     * Shows only the title and a retry button; resetViews restores the content text and hint image
     * for later states.
     */
    @Override
    public void showRetryDialog(String title) {
        state = STATE_RETRY;
        resetViews();
        titleText.setText(title);
        // Both are GONE, not INVISIBLE, so they take no space here.
        contentText.setVisibility(View.GONE);
        hintImage.setVisibility(View.GONE);
        confirmButton.setText(R.string.ride_riding_return_dialog_retry_text);
        confirmButton.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        });
    }

    /**
     * No-parking-area panel. gotoNearest picks between a go-to-nearest button and an acknowledge
     * button, and showClose controls the close image.
     */
    @Override
    public void showNoParkingArea(boolean gotoNearest, boolean showClose) {
        state = STATE_NO_PARKING_AREA;
        resetViews();
        // INVISIBLE rather than GONE keeps the close image's space, so the layout does not shift
        // when it is hidden.
        closeImage.setVisibility(showClose ? View.VISIBLE : View.INVISIBLE);
        titleText.setText(R.string.ride_riding_return_dialog_return_fail_no_parking_area_text);
        contentText.setText(R.string.ride_what_is_no_parking_spot);
        hintImage.setImageResource(R.drawable.ride_icon_return_in_no_parking_spot);
        // Here the arrow is always shown and the content row is always tappable, forwarding to
        // onContentClick.
        contentRightIcon.setVisibility(View.VISIBLE);
        if (gotoNearest) {
            confirmButton.setText(R.string.ride_goto_nearest_parking_spot);
            confirmButton.setOnClickListener(v -> {
                if (noParkingAreaListener != null) {
                    noParkingAreaListener.onGotoNearestSpot();
                }
            });
        } else {
            confirmButton.setText(R.string.ride_bike_i_know);
            confirmButton.setOnClickListener(v -> {
                if (noParkingAreaListener != null) {
                    noParkingAreaListener.onAcknowledge();
                }
            });
        }

        contentContainer.setOnClickListener(v -> {
            if (noParkingAreaListener != null) {
                noParkingAreaListener.onContentClick();
            }
        });
    }

    @Override
    public void showBluetoothDialog() {
        // 显示强开蓝牙弹窗
        state = STATE_BLUETOOTH;
        // A single action that forwards to onOpenBluetooth.
        resetViews();
        titleText.setText(R.string.ride_intercept_bluetooth_close_title);
        contentText.setText(R.string.ride_intercept_bluetooth_close_content);
        hintImage.setImageResource(R.drawable.ride_icon_intercept_bluetooth);
        confirmButton.setText(R.string.ride_intercept_bluetooth_open);
        confirmButton.setOnClickListener(v -> {
            if (forceBluetoothListener != null) {
                forceBluetoothListener.onOpenBluetooth();
            }
        });
    }

    /**
     * Manual-lock guidance with no close image and no button; only the countdown text changes
     * after this.
     */
    @Override
    public void showManualLock(String title, String subtitle, String imgUrl) {
        state = STATE_MANUAL_LOCK;
        resetViews();
        // INVISIBLE, so the backdrop and loading close view still report onClose but the image
        // cannot be tapped.
        closeImage.setVisibility(View.INVISIBLE);
        // 不显示按钮
        confirmButton.setVisibility(View.GONE);
        // 显示倒计时
        countdownText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        contentText.setText(subtitle);
        // The image URL is loaded into the hint image, with the manual-lock drawable passed to the
        // loader alongside it.
        AmmoxTechService.imageLoader().load(imgUrl, R.drawable.ride_icon_manual_lock, hintImage);
    }

    @Override
    public void updateCountdown(String countdownText) {
        // Ticks that arrive in any other state are dropped; for example, after switching to
        // STATE_RETRY the countdown view is left unchanged.
        if (state == STATE_MANUAL_LOCK) {
            this.countdownText.setText(countdownText);
        }
    }

    /**
     * True only in STATE_LOADING_FAILED.
     */
    @Override
    public boolean isLoadingState() {
        return state == STATE_LOADING_FAILED;
    }

    @Override
    public boolean isBluetoothState() {
        return state == STATE_BLUETOOTH;
    }

    @Override
    public boolean isManualLockState() {
        return state == STATE_MANUAL_LOCK;
    }

    /**
     * Baseline for every old-style show method. It restores default visibility, re-enables cancel,
     * shows the old layout, clears the content-row click and schedules the constraint check.
     * Callers then change only what differs, but texts, images and button listeners are not
     * cleared here.
     */
    private void resetViews() {
        // Hidden by default; only showLoadingFailed shows it again after this call.
        returnLoadingView.setVisibility(View.GONE);

        layout.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        hintImage.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        // Undoes the disable applied by the check-location tap in an earlier state.
        cancelButton.setEnabled(true);
        confirmButton.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);
        contentRightIcon.setVisibility(View.GONE);

        // 默认恢复老版样式
        showMainLayout();
        // Clears the row's listener so a tap carried over from a previous state cannot fire.
        contentContainer.setOnClickListener(null);
        // Runs after the new texts are set, so the deferred check sees the current content.
        scheduleConstraintUpdate();
    }

    @Override
    public boolean isShowing() {
        // Counts either layout as showing, because only the root's visibility is checked.
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        // Clears the state only when the root exists; views added at run time remain as children.
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            state = STATE_NONE;
        }
    }

    /**
     * Each setter replaces any earlier listener, and passing null makes that listener's clicks do
     * nothing.
     */
    @Override
    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void setInsideSpotListener(InsideSpotListener insideSpotListener) {
        this.insideSpotListener = insideSpotListener;
    }

    @Override
    public void setOutOfSpotListener(OutOfSpotListener outOfSpotListener) {
        this.outOfSpotListener = outOfSpotListener;
    }

    @Override
    public void setNoParkingAreaListener(NoParkingAreaListener noParkingAreaListener) {
        this.noParkingAreaListener = noParkingAreaListener;
    }

    @Override
    public void setForceBluetoothListener(ForceBluetoothListener forceBluetoothListener) {
        this.forceBluetoothListener = forceBluetoothListener;
    }

    /**
     * The root the caller must attach, since inflation did not attach it.
     */
    @Override
    public View getView() {
        return rootView;
    }

    /**
     * 动态更新约束条件，确保内容区域在适当位置显示
     * 该方法在50毫秒后执行
     */
    private void scheduleConstraintUpdate() {
        // Runs 50 ms later, so getTop and getBottom reflect the layout completed by then rather
        // than the values at scheduling time.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 检查必要视图对象是否存在
                if (layout != null && contentContainer != null && hintImage != null) {
                    // The set is cloned from the live layout, so only the content row's right edge
                    // changes.
                    ConstraintSet set1 = new ConstraintSet();
                    // 克隆当前布局约束集
                    set1.clone(layout);
                    // 内容容器与提示图片在垂直方向重叠时，右侧约束到提示图片左侧
                    if (contentContainer.getTop() < hintImage.getBottom()) {
                        // When the row's top lies above the hint image's bottom they overlap
                        // vertically, so the row stops at the image's left edge. For example, a
                        // top of 40 and a bottom of 120 take this branch, while a top of 130 takes
                        // the parent-right branch.
                        set1.connect(contentContainer.getId(), ConstraintSet.RIGHT, hintImage.getId(), ConstraintSet.LEFT);
                    } else {
                        set1.connect(contentContainer.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    }
                    // 应用新的约束配置
                    set1.applyTo(layout);
                }
            }
        }, 50);
    }

    private void showMainLayout() {
        // Switching styles only flips visibility; both layouts stay inflated, and bringToFront
        // raises the root among its parent's children.
        rootView.setVisibility(View.VISIBLE);
        oldLayout.setVisibility(View.VISIBLE);
        newLayout.setVisibility(View.GONE);
        if (freeDispatchFeeView != null) {
            freeDispatchFeeView.setVisibility(View.GONE);
        }
        // Bring the root view to the front
        rootView.bringToFront();
    }

    /**
     * Counterpart of showMainLayout for bindModel; it also hides any free-dispatch-fee view.
     */
    private void showNewLayout() {
        rootView.setVisibility(View.VISIBLE);
        oldLayout.setVisibility(View.GONE);
        newLayout.setVisibility(View.VISIBLE);
        if (freeDispatchFeeView != null) {
            freeDispatchFeeView.setVisibility(View.GONE);
        }
        // Bring the root view to the front
        rootView.bringToFront();
    }

    /**
     * Fills the new layout from a model without touching state. A null model or a missing root
     * leaves the view as it was.
     */
    @Override
    public void bindModel(final RideEndServiceCheckModel model) {
        if (rootView == null || model == null) {
            return;
        }
        showNewLayout();
        loadingView.setVisibility(View.GONE);
        // type 2 selects the check layout with its item list; any other value selects the dialog
        // layout.
        final boolean isCheck = model.type == 2;
        if (isCheck) {
            // 还车检测
            newLayout.setBackgroundResource(R.drawable.ride_white_bg_with_corners_top_16);
            checkLayout.setVisibility(View.VISIBLE);
            dialogLayout.setVisibility(View.GONE);
            RideCheckViewAdapterImpl adapter = new RideCheckViewAdapterImpl(model.checkItems, context);
            checkContainer.setAdapter(adapter);
            // 图片显示
            if (!TextUtils.isEmpty(model.imageUrl)) {
                // In both image blocks a URL takes priority over a resource id; the check image is
                // hidden only when neither is set.
                AmmoxTechService.imageLoader().load(model.imageUrl, 0, checkImage);
                checkImage.setVisibility(View.VISIBLE);
            } else if (model.imageRes > 0) {
                checkImage.setImageResource(model.imageRes);
                checkImage.setVisibility(View.VISIBLE);
            } else {
                checkImage.setVisibility(View.GONE);
            }
        } else {
            // 弹窗
            newLayout.setBackgroundResource(R.color.ride_color_FFFFFF);
            dialogLayout.setVisibility(View.VISIBLE);
            checkLayout.setVisibility(View.GONE);
            // 标题显示
            newTitle.setText(model.title);
            // 副标题显示
            if (!TextUtils.isEmpty(model.subtitle)) {
                newSubtitle.setText(model.subtitle);
                newSubtitle.setVisibility(View.VISIBLE);
                // With a subtitle the content group spans to the parent's right edge; without one
                // it stops at the image.
                updateDescriptionConstraint(true);
            } else {
                newSubtitle.setVisibility(View.GONE);
                updateDescriptionConstraint(false);
            }
            // 详情及图标显示
            contentTextView.setText(model.content);
            if (!TextUtils.isEmpty(model.contentIconUrl)) {
                // The content icon follows the same order: URL first, then resource id, otherwise
                // hidden.
                ImageLoaderUtil.loadInto(contentIcon, model.contentIconUrl);
                contentIcon.setVisibility(View.VISIBLE);
            } else if (model.contentIconRes > 0) {
                contentIcon.setImageResource(model.contentIconRes);
                contentIcon.setVisibility(View.VISIBLE);
            } else {
                contentIcon.setVisibility(View.GONE);
            }
            // 图片显示
            if (!TextUtils.isEmpty(model.imageUrl)) {
                ImageLoaderUtil.loadInto(image, model.imageUrl);
            } else if (model.imageRes > 0) {
                image.setImageResource(model.imageRes);
            }
        }
        // 按钮显示
        if (!CollectionUtil.isEmpty(model.buttons)) {
            // The first button always binds to the left slot. The right slot shows only when there
            // is a second button, and any buttons beyond two are ignored.
            bindButton(isCheck ? checkBtnLeft : dialogBtnLeft, model.buttons.get(0), model.listenerAdapter, 0);
            TextView rightBtn = isCheck ? checkBtnRight : dialogBtnRight;
            if (model.buttons.size() > 1) {
                bindButton(rightBtn, model.buttons.get(1), model.listenerAdapter, 1);
                rightBtn.setVisibility(View.VISIBLE);
            } else {
                // With a single button the right slot is hidden. If the list is reported empty,
                // both buttons keep their earlier binding.
                rightBtn.setVisibility(View.GONE);
            }
        }
        // 内容点击以及关闭点击
        if (model.listenerAdapter != null) {
            // The adapter is read from the model when the tap happens. Without an adapter,
            // listeners from an earlier bindModel call remain.
            contentGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.listenerAdapter.onContentClick();
                }
            });
            newCloseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.listenerAdapter.onCloseClick();
                }
            });
        }
    }
    //根据副标题是否显示，动态更新内容区域约束
    private void updateDescriptionConstraint(boolean hasItem) {
        // Clones the dialog layout's current constraints and reconnects only the content group's
        // right edge.
        ConstraintSet set = new ConstraintSet();
        set.clone(dialogLayout);
        if (hasItem) {
            set.connect(contentGroup.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,  ConstraintSet.RIGHT);
        } else {
            set.connect(contentGroup.getId(), ConstraintSet.RIGHT, image.getId(), ConstraintSet.LEFT);
        }
        set.applyTo(dialogLayout);
    }

    /**
     * 绑定按钮-样式（style）/文案（text）/置灰（enable）/点击（click）
     */
    private void bindButton(final TextView button, final RideButtonModel model, final RideNewEndServiceCheckViewListenerAdapter listenerAdapter, final int index) {
        // Applies text, enabled state, the background and text colour taken from the chosen style,
        // and a click handler. A null button or model is ignored.
        if (button == null || model == null) {
            return;
        }
        // 文案
        button.setText(model.text);
        // 置灰
        button.setEnabled(!model.disabled);
        // 样式
        int style = model.primary ? R.style.RideConfirmButton : R.style.RideWhiteConfirmButton;
        // 背景 - background
        int[] backgroundAttr = {android.R.attr.background};
        // Reads android:background from RideConfirmButton when primary is set, otherwise from
        // RideWhiteConfirmButton, and keeps the current background if the style defines none.
        TypedArray backgroundArray = context.obtainStyledAttributes(style, backgroundAttr);
        Drawable background = backgroundArray.getDrawable(0);
        if (background != null) {
            button.setBackground(background);
        }
        // Each TypedArray is recycled right after its single read.
        backgroundArray.recycle();
        // 字体颜色 - textColor
        int[] textColorAttr = {android.R.attr.textColor};
        TypedArray textColorArray = context.obtainStyledAttributes(style, textColorAttr);
        // The text colour is read as a ColorStateList so enabled and disabled colours can both
        // come from the style.
        ColorStateList textColor = textColorArray.getColorStateList(0);
        if (textColor != null) {
            button.setTextColor(textColor);
        }
        textColorArray.recycle();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener adapter the flag stays false, so the post-click text and
                // disable still apply.
                boolean hanlde = false;
                if (listenerAdapter != null) {
                    // If interceptButtonClick returns true for this index, onButtonClick is
                    // skipped and the button keeps its current text and enabled state.
                    hanlde = listenerAdapter.interceptButtonClick(index);
                    if (!hanlde) { // 若index点击事件未被拦截，回调按钮点击
                        listenerAdapter.onButtonClick(index);
                    }
                }
                if (!hanlde) {
                    // 如果被拦截了就不更新按钮内容
                    // 文案
                    if (!TextUtils.isEmpty(model.textWhenClick)) {
                        // For example, index 1 not intercepted with disableAfterClick set calls
                        // onButtonClick(1), swaps in textWhenClick if present, and then disables
                        // the button.
                        button.setText(model.textWhenClick);
                    }
                    // 置灰
                    if (model.disableAfterClick) {
                        button.setEnabled(false);
                    }
                }
            }
        });
    }
}
