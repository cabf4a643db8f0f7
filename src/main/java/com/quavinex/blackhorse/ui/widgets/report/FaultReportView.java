/*
 * A report panel built around a ChooseWithGifView. The choice made there drives animated height
 * and margin changes of a fault area and a submit area, and results go out to a
 * ReportViewListener. Choosing 1 grows the fault area to the mask's height and reveals the submit
 * area. Choosing 2 builds the selected fault list and submits it, after a collapse animation when
 * the previous choice was 1; clearing the choice collapses everything back. Every transition goes
 * through startAnimation, which keeps one animator running at a time, and setViewHeight writes all
 * heights through layout params.
 */
package com.quavinex.blackhorse.ui.widgets.report;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.data.fault.TripRecord;
import com.quavinex.blackhorse.data.market.MarketPushMessage;
import com.quavinex.blackhorse.ui.R;
import com.didi.bike.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class FaultReportView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "FaultReportView";

    private View mask;
    private FaultView faultView;
    private View closeButton;
    private View submitButton;
    private View faultLayout;
    private View loadingLayout;
    private ChooseWithGifView chooseView;
    private View submitLayout;
    private TextView faultTitle;
    private TextView reportHint;
    private View reportContainer;
    private FaultDisplayView displayView;
    private View sharePacketLayout;
    private View successLayout;
    private TextView successText;
    private MarketPushMessage giftData;

    private ValueAnimator animator;
    /**
     * Natural height of the submit area. It is measured the first time choice 1 is made and is
     * then reused as the target of the submit area's grow and shrink animations.
     */
    private int submitLayoutHeight;
    /**
     * Cached heights that the animations interpolate from and to. Both are captured the first
     * time choice 1 is made.
     */
    private int faultLayoutHeight;

    /**
     * Passed to onSubmit as the edited flag; the choice-2 path resets it to false.
     */
    private boolean descEdited = false;

    private ScrollView scrollView;

    private State state = State.HIDE;

    /**
     * Stays null until choice 2 is made, and the submit button does nothing while it is null.
     */
    private List<TripRecord> selectedFaults;
    private TripRecord selectedFault;

    public enum State {
        HIDE,
        DURING,
        SHOW        // 显示
    }

    private ReportViewListener reportListener;

    public interface ReportViewListener {
        void onCloseClick();

        /**
         * Receives the edited flag, the chosen fault records and the description text read from
         * faultView.
         */
        void onSubmit(boolean edited, List<TripRecord> faultTypeList, String description);

        /**
         * Receives whatever setGiftData stored, which is null if setGiftData was never called.
         */
        void onGiftClick(MarketPushMessage giftData);
    }

    public FaultReportView(@NonNull Context context) {
        this(context, null);
    }

    public FaultReportView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaultReportView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.bh_report_fault_view,
                this, true);

        closeButton = rootView.findViewById(R.id.close);
        submitButton = rootView.findViewById(R.id.submit);
        faultView = rootView.findViewById(R.id.fault_view);
        mask = rootView.findViewById(R.id.mask);
        faultLayout = rootView.findViewById(R.id.ll_fault_view);
        loadingLayout = rootView.findViewById(R.id.loading_layout);

        chooseView = rootView.findViewById(R.id.choose_with_gif);
        submitLayout = rootView.findViewById(R.id.submit_layout);
        faultTitle = rootView.findViewById(R.id.fault_title);
        reportHint = rootView.findViewById(R.id.report_hint);
        scrollView = rootView.findViewById(R.id.fault_scroll_view);

        // Submit starts disabled. Choosing 1 enables it only when faultView reports
        // hasChosenType3.
        submitButton.setEnabled(false);

        reportContainer = rootView.findViewById(R.id.report_fault_container);
        displayView = rootView.findViewById(R.id.has_report_container);
        sharePacketLayout = rootView.findViewById(R.id.report_share_packet_layout);
        successLayout = rootView.findViewById(R.id.ll_report_success);
        successText = rootView.findViewById(R.id.report_success);
        successText.setText(getSuccessText(context));

        sharePacketLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        mask.setOnClickListener(this);
        // faultLayout also gets the click listener, but onClick has no branch for it, so clicks on
        // it do nothing.
        faultLayout.setOnClickListener(this);

        chooseView.setListener(new ChooseWithGifView.OnChoiceListener() {
            @Override
            public void onChoiceChanged(final int old, int now) {
                // Each non-zero choice is tracked, with the event's type set to 1 for choice 1 and
                // 0 for choice 2. Clearing the choice to 0 sends no event.
                if (now != 0) {
                    MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);

                    int hasBreakDown = now == 1 ? 1 : 0;
                    Analytics.newEvent("bicy_p_pay_over_breakdown_level_ck")
                            .addParam("type", hasBreakDown)
                            .track(getContext());
                }

                // 选择了quite bad， 那么要触发填写display window了
                if (now == 1) {
                    // The height is captured before the expansion changes it. The zero check makes
                    // later expansions animate from that same collapsed height.
                    if (faultLayoutHeight == 0) {
                        faultLayoutHeight = faultLayout.getHeight();
                    }
                    if (submitLayoutHeight == 0) {
                        // Measured with the view's width as an upper bound and an unbounded
                        // height. This yields the natural height, whatever height its layout
                        // params currently hold.
                        submitLayout.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        submitLayoutHeight = submitLayout.getMeasuredHeight();
                    }
                    startAnimation(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            faultView.show();
                            submitLayout.setVisibility(VISIBLE);
                            submitButton.setEnabled(faultView.hasChosenType3());
                            faultTitle.setVisibility(INVISIBLE);
                            reportHint.setVisibility(GONE);

                            // Coming from no selection, the submit area is first set to zero
                            // height so the update step can grow it.
                            if (old == 0) {
                                setViewHeight(submitLayout, 0);
                            }

                            setViewHeight(faultLayout, faultLayoutHeight);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setViewHeight(submitLayout, submitLayoutHeight);
                            // At the end, the fault area is pinned to the mask's current height
                            // and the submit area to its measured height. The choose view is
                            // pinned to a 5dp top margin and a 0dp bottom margin.
                            setViewHeight(faultLayout, mask.getHeight());
                            setChooseMargin(5, 0);
                        }
                    }, new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float val = (float) animation.getAnimatedValue();
                            if (old == 0) {
                                setViewHeight(submitLayout, (int) (submitLayoutHeight * val));
                                // Margins move from 50/50dp to 5/0dp. At val 0.5 the top is 50 -
                                // 45 * 0.5 = 27.5dp and the bottom is 25dp.
                                setChooseMargin(50 - (50 - 5) * val, 50 - 50 * val);
                            }
                            // The height runs linearly from the cached collapsed height to the
                            // mask height. With 600px and 1800px, val 0.25 gives 600 + 1200 * 0.25
                            // = 900px.
                            setViewHeight(faultLayout, (int) (faultLayoutHeight + (mask.getHeight() - faultLayoutHeight) * val));
                        }
                    });
                } // 评价结束，提交
                else if (now == 2) {
                    descEdited = false;
                    if (selectedFault != null) {
                        // Arrays.asList gives a fixed-size list with one element. When there is no
                        // selectedFault, an empty ArrayList is submitted instead.
                        selectedFaults = Arrays.asList(selectedFault);
                    } else {
                        selectedFaults = new ArrayList<>();
                    }

                    // From choice 1, the expanded area collapses first and onSubmit fires only
                    // when that animation ends. From any other previous choice, onSubmit fires at
                    // once.
                    if (old == 1) {
                        startAnimation(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                faultView.hide();
                                reportHint.setVisibility(VISIBLE);
                                faultTitle.setVisibility(VISIBLE);
                                setViewHeight(submitLayout, 0);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                setViewHeight(faultLayout, faultLayoutHeight);
                                if (reportListener != null) {
                                    reportListener.onSubmit(descEdited, selectedFaults,
                                            faultView.getDescContent());
                                }
                            }
                        }, new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (old == 1) {
                                    float val = (float) animation.getAnimatedValue();
                                    // Reverses the expansion: the height runs from the mask height
                                    // at val 0 down to faultLayoutHeight at val 1.
                                    setViewHeight(faultLayout, (int) (mask.getHeight() - (mask.getHeight() - faultLayoutHeight) * val));
                                }
                            }
                        });
                    } else {
                        if (reportListener != null) {
                            reportListener.onSubmit(descEdited, selectedFaults,
                                    faultView.getDescContent());
                        }
                    }

                } else {
                    // Reached only when the choice is cleared. ChooseWithGifView reports that as
                    // (1, 0) or (2, 0), so old is 1 or 2 here.
                    startAnimation(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            reportHint.setVisibility(VISIBLE);
                            faultTitle.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setViewHeight(submitLayout, 0);
                            faultView.setVisibility(GONE);
                            setChooseMargin(50, 50);
                            setViewHeight(faultLayout, faultLayoutHeight);
                        }
                    }, new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float val = (float) animation.getAnimatedValue();
                            if (old == 1) {
                                // The submit area shrinks from its measured height to zero in both
                                // branches. The fault area shrinks only when choice 1 had expanded
                                // it.
                                setViewHeight(submitLayout, (int) (submitLayoutHeight * (1 - val)));
                                setViewHeight(faultLayout, (int) (mask.getHeight() - (mask.getHeight() - faultLayoutHeight) * val));
                            } else {
                                setViewHeight(submitLayout, (int) (submitLayoutHeight * (1 - val)));
                            }

                            // Margins go from 20dp to 50dp, so at val 0.5 both are 35dp; the end
                            // handler pins them at 50dp.
                            setChooseMargin(20 + 30 * val, 20 + 30 * val);
                        }
                    });
                }
            }
        });
    }

    // Configured success text if present, otherwise the local fallback string
    private String getSuccessText(Context context) {
        StorageService storage = ServiceManager.getInstance().getService(getContext(), StorageService.class);
        String serviceText = null;
        // The stored value is read only when the key exists. A missing key and an empty stored
        // value therefore both fall back to the resource string.
        if (storage.hasKey("hm_evaluate_submit_success_text")) {
            serviceText = storage.getString("hm_evaluate_submit_success_text", "desc");
        }

        if (TextUtils.isEmpty(serviceText)) {
            return context.getString(R.string.bh_endservice_report_success_thanks);
        } else {
            return serviceText;
        }
    }

    private void setViewHeight(View view, int height) {
        // The cast requires the view's layout params to be MarginLayoutParams. setLayoutParams
        // then requests a new layout with the new height.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    private void startAnimation(@NonNull Animator.AnimatorListener listener,
                                @NonNull ValueAnimator.AnimatorUpdateListener updateListener) {
        // Cancelling a running animator also calls its end listener. The previous transition's
        // final heights and margins are therefore applied before the new transition starts.
        if (this.animator != null) {
            this.animator.cancel();
        }

        // Every transition runs for 250 ms. The animated value goes from 0 to 1, and the update
        // listeners scale heights and margins by it.
        this.animator = ValueAnimator.ofFloat(0, 1).setDuration(250);
        this.animator.addListener(listener);
        this.animator.addUpdateListener(updateListener);
        this.animator.start();
    }

    private void setChooseMargin(float top, float bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) chooseView.getLayoutParams();
        // Margins are given in dp and converted to pixels here, so callers can pass fractional dp
        // values such as 27.5.
        params.topMargin = DensityUtils.dp2px(getContext(), top);
        params.bottomMargin = DensityUtils.dp2px(getContext(), bottom);
        chooseView.setLayoutParams(params);
    }

    public void setGiftData(MarketPushMessage giftData) {
        this.giftData = giftData;
    }

    @Override
    public void onClick(View v) {

        // Tapping the mask behaves the same as tapping the close button.
        if (v == mask || v == closeButton) {
            if (reportListener != null) {
                reportListener.onCloseClick();
            }
        } else if (v == submitButton) {
            // Submit is ignored until choice 2 has built selectedFaults. After that, each tap
            // submits that same list again with the current description.
            if (selectedFaults == null) {
                return;
            } else {
                if (reportListener != null) {
                    reportListener.onSubmit(descEdited, selectedFaults, faultView.getDescContent());
                }
            }
        } else if (v == sharePacketLayout) {
            if (reportListener != null) {
                reportListener.onGiftClick(giftData);
            }
        }
    }

    public void setReportViewListener(ReportViewListener listener) {
        this.reportListener = listener;
    }
}
