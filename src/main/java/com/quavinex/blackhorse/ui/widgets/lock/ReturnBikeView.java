/*
 * Drives a bottom panel for returning a bike through four display states from LockState: locking
 * or failed, each with Bluetooth on or off. reset puts every child view into the fixed look of one
 * state and records that state in mState. setBtState and showFail build a TransferAnimator that
 * fades and moves views between two states, and that animator calls reset with the target state
 * when it ends. onLayout measures two placeholder rectangles once, so the loading bar can travel
 * between the body and the title. Clicks go to a Listener, and the close button's visibility
 * decides whether the surrounding container may close the panel.
 */
package com.quavinex.blackhorse.ui.widgets.lock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavinex.blackhorse.biz.lock.model.ReturnBikeModel;
import com.quavinex.blackhorse.data.lock.LockState;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.common.BottomViewContainer;
import com.didi.bike.utils.SpanUtil;

/**
 * 还车界面
 */
public class ReturnBikeView extends FrameLayout implements BottomViewContainer.CloseInterceptor {

    /**
     * The boolean given to onRetryClick is true when the retry view in the body was tapped and
     * false when the link in the failure title was tapped.
     */
    public interface Listener {
        void onRetryClick(boolean button);

        void onOpenBluetooth();

        void onCloseClick();
    }

    /**
     * Visible only in the two failure states, and interceptClose reads this visibility.
     */
    private View mClose;
    private View mTitleReturn;
    private TextView mTitleLoadingText;
    private TextView mTitleFailRetry;
    private View mContainer;

    private View mContainerLoading;
    private View mBodyLoadingPlaceHolder;
    private View mTitleLoadingPlaceHolder;
    private ProgressBar mLoadingBar;

    private View mContainerBluetooth;
    private View mOpenBluetooth;
    private TextView mBtNotice;

    private View mContainerFail;
    private View mRetry;

    /**
     * The animator started last, kept so the next transition or setState can cancel it first.
     */
    private Animator mCurrentAnimator;
    /**
     * The state currently on screen. reset writes it, and every transition method branches on it,
     * so it must match the visible views.
     */
    private LockState mState = LockState.LOCKING_BT_OPEN;

    private Listener mListener;

    /**
     * Loading bar geometry in this view's coordinates. The From values copy the body placeholder
     * and the To values copy the title placeholder. They stay zero until the first onLayout.
     */
    private int topFrom;
    private int leftFrom;
    private int widthFrom;
    private int heightFrom;
    private int topTo;

    private int leftTo;
    private int widthTo;
    private int heightTo;

    /**
     * Makes onLayout measure the placeholders only once per attach; onDetachedFromWindow clears
     * it.
     */
    private boolean mLayouted;

    public ReturnBikeView(Context context) {
        this(context, null);
    }

    public ReturnBikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before initClickListener and reset, because both use the views that init looks
     * up.
     */
    public ReturnBikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initClickListener();
        // No layout has happened yet, so this places the loading bar with zero geometry; onLayout
        // calls reset again once the real values exist.
        reset(LockState.LOCKING_BT_OPEN);
    }

    private void init() {
        // With a non-null parent and the default attach, inflate returns this view itself, so the
        // lookups below search this view's own children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.bh_lock_return_bike, this);
        mClose = root.findViewById(R.id.close);

        mTitleReturn = root.findViewById(R.id.title_return_bike);
        mTitleLoadingText = root.findViewById(R.id.title_loading_text);
        mTitleFailRetry = root.findViewById(R.id.title_fail_retry);

        mTitleLoadingPlaceHolder = root.findViewById(R.id.title_loading_placeholder);
        mContainer = root.findViewById(R.id.container);

        mContainerLoading = root.findViewById(R.id.container_loading);
        mContainerBluetooth = root.findViewById(R.id.container_open_bluetooth);
        mContainerFail = root.findViewById(R.id.container_return_fail);

        mBodyLoadingPlaceHolder = root.findViewById(R.id.body_loading_placeholder);

        mOpenBluetooth = root.findViewById(R.id.open_bluetooth);
        mRetry = root.findViewById(R.id.retry);

        mLoadingBar = root.findViewById(R.id.body_loading_bar);
        mBtNotice = root.findViewById(R.id.bluetooth_notice);
    }


    private void initClickListener() {
        // One shared listener tells the sources apart by identity. mContainer also gets it, which
        // makes the container clickable so taps on it are consumed; it matches no branch, so no
        // callback fires.
        View.OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mRetry) {
                    if (mListener != null) {
                        mListener.onRetryClick(true);
                    }
                } else if (v == mOpenBluetooth) {
                    if (mListener != null) {
                        mListener.onOpenBluetooth();
                    }
                } else if (v == mClose) {
                    if (mListener != null) {
                        mListener.onCloseClick();
                    }
                }
            }
        };

        mClose.setOnClickListener(click);
        mOpenBluetooth.setOnClickListener(click);
        mRetry.setOnClickListener(click);
        mContainer.setOnClickListener(click);

        // LinkMovementMethod lets clickable spans in this TextView receive taps; without it the
        // retry link would not react.
        mTitleFailRetry.setMovementMethod(LinkMovementMethod.getInstance());
        // This default retry text is replaced when setReturnBikeModel supplies retryTitle.
        mTitleFailRetry.setText(SpanUtil.highlightWithClick(getContext().getString(R.string.bh_riding_fragment_fail_retry),
                getResources().getColor(R.color.bh_color_14D0B4),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onRetryClick(false);
                        }
                    }
                }));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child positions are only known after layout, and measuring once keeps later layouts from
        // moving the targets during an animation.
        if (!mLayouted) {
            mLayouted = true;

            int[] contain = new int[2];
            // The container's screen position is subtracted from a placeholder's screen position,
            // and the container's own left or top is added, to turn that placeholder into this
            // view's coordinates. Example: container at screen y 400 and top 100, body placeholder
            // at screen y 520, so topFrom = 520 - 400 + 100 = 220.
            mContainer.getLocationOnScreen(contain);

            int[] bodyLoadingPlaceHolder = new int[2];
            mBodyLoadingPlaceHolder.getLocationOnScreen(bodyLoadingPlaceHolder);

            int[] titleLoadingPlaceHolder = new int[2];
            mTitleLoadingPlaceHolder.getLocationOnScreen(titleLoadingPlaceHolder);

            int ctop = mContainer.getTop();
            int cleft = mContainer.getLeft();

            topFrom = bodyLoadingPlaceHolder[1] - contain[1] + ctop;
            leftFrom = bodyLoadingPlaceHolder[0] - contain[0] + cleft;
            widthFrom = mBodyLoadingPlaceHolder.getWidth();
            heightFrom = mBodyLoadingPlaceHolder.getHeight();

            topTo = titleLoadingPlaceHolder[1] - contain[1] + ctop;
            leftTo = titleLoadingPlaceHolder[0] - contain[0] + cleft;
            widthTo = mTitleLoadingPlaceHolder.getWidth();
            heightTo = mTitleLoadingPlaceHolder.getHeight();

            // Applies the current state again so the loading bar takes the margins just measured.
            reset(mState);
        }
    }

    /**
     * Last Bluetooth state, where true means on. reset overwrites it for every state, so
     * setBtState only reacts to a real change.
     */
    private boolean mBtState = true;

    /**
     * A repeated value does nothing. false slides the Bluetooth notice in, and true slides it out.
     */
    public void setBtState(boolean state) {
        if (mBtState == state) {
            return;
        }

        mBtState = state;
        if (state) {
            hideBtNotice();
        } else {
            showBtNotice();
        }
    }

    private void showBtNotice() {
        // Cancelling a running TransferAnimator triggers its end callback, which calls reset with
        // its target. So mState already holds the finished state before the checks below read it.
        cancelAnimator();

        // Stays null when mState is neither branch's state, for example when the notice is already
        // showing; startAnimator then does nothing.
        ValueAnimator animator = null;
        if (mState == LockState.LOCKING_BT_OPEN) {
            animator = new TransferAnimator(LockState.LOCKING_BT_OPEN, LockState.LOCKING_BT_CLOSE) {

                @Override
                protected void onAnimationStart() {
                    // Before the first frame the panel is pushed down by its own height and the
                    // title is fully transparent, so making them visible causes no flash.
                    mContainerBluetooth.setTranslationY(mContainerBluetooth.getHeight());
                    mContainerBluetooth.setVisibility(View.VISIBLE);

                    mTitleLoadingText.setAlpha(0);
                    mTitleLoadingText.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onAnimationUpdate(float fraction) {
                    // The loading bar is interpolated from the body rectangle to the title
                    // rectangle. Example: topFrom 220, topTo 40, fraction 0.5 gives 220 + (40 -
                    // 220) * 0.5 = 130.
                    LayoutParams lp = (LayoutParams) mLoadingBar.getLayoutParams();
                    lp.leftMargin = (int) (leftFrom + (leftTo - leftFrom) * fraction);
                    lp.topMargin = (int) (topFrom + (topTo - topFrom) * fraction);
                    lp.width = (int) (widthFrom + (widthTo - widthFrom) * fraction);
                    lp.height = (int) (heightFrom + (heightTo - heightFrom) * fraction);
                    mLoadingBar.setLayoutParams(lp);

                    // The Bluetooth panel starts one full height below its resting place and
                    // slides up to translation 0 as fraction reaches 1.
                    mContainerBluetooth.setTranslationY(mContainerBluetooth.getHeight() * (1 - fraction));
                    // The loading title fades in while the body loading content and the return
                    // title fade out over the same fraction.
                    mTitleLoadingText.setAlpha(fraction);
                    mContainerLoading.setAlpha(1 - fraction);

                    mTitleReturn.setAlpha(1 - fraction);
                }
            };

        } else if (mState == LockState.FAIL_BT_OPEN) {
            // In the failure state the loading bar is hidden, so only the panel slide and the
            // title cross-fade are animated.
            animator = new TransferAnimator(LockState.FAIL_BT_OPEN, LockState.FAIL_BT_CLOSE) {
                @Override
                protected void onAnimationStart() {
                    mContainerBluetooth.setTranslationY(mContainerBluetooth.getHeight());
                    mContainerBluetooth.setVisibility(View.VISIBLE);

                    mTitleFailRetry.setAlpha(0);
                    mTitleFailRetry.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onAnimationUpdate(float fraction) {
                    mContainerBluetooth.setTranslationY(mContainerBluetooth.getHeight() * (1 - fraction));
                    mTitleFailRetry.setAlpha(fraction);

                    mTitleReturn.setAlpha(1 - fraction);

                    mContainerFail.setAlpha(1 - fraction);
                }
            };
        }

        startAnimator(animator);
    }

    private void hideBtNotice() {
        cancelAnimator();

        ValueAnimator animator = null;
        // This mirrors showBtNotice: the loading bar runs from the title placeholder back to the
        // body placeholder because it interpolates with 1 - fraction.
        if (mState == LockState.LOCKING_BT_CLOSE) {

            // reset(LOCKING_BT_CLOSE) hid the loading content and the return title, so they are
            // made visible at alpha 0 before fading back in.
            animator = new TransferAnimator(LockState.LOCKING_BT_CLOSE, LockState.LOCKING_BT_OPEN) {

                @Override
                protected void onAnimationStart() {
                    mContainerLoading.setAlpha(0);
                    mContainerLoading.setVisibility(View.VISIBLE);

                    mTitleReturn.setAlpha(0);
                    mTitleReturn.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onAnimationUpdate(float fraction) {
                    LayoutParams lp = (LayoutParams) mLoadingBar.getLayoutParams();
                    lp.leftMargin = (int) (leftFrom + (leftTo - leftFrom) * (1 - fraction));
                    lp.topMargin = (int) (topFrom + (topTo - topFrom) * (1 - fraction));
                    lp.width = (int) (widthFrom + (widthTo - widthFrom) * (1 - fraction));
                    lp.height = (int) (heightFrom + (heightTo - heightFrom) * (1 - fraction));
                    mLoadingBar.setLayoutParams(lp);

                    // The panel moves from translation 0 down to one full height as fraction goes
                    // from 0 to 1.
                    mContainerBluetooth.setTranslationY(mContainerBluetooth.getHeight() * (fraction));
                    mTitleLoadingText.setAlpha(1 - fraction);
                    mContainerLoading.setAlpha(fraction);

                    mTitleReturn.setAlpha(fraction);
                }
            };
        } else if (mState == LockState.FAIL_BT_CLOSE) {

            animator = new TransferAnimator(LockState.FAIL_BT_CLOSE, LockState.FAIL_BT_OPEN) {
                @Override
                protected void onAnimationStart() {
                    // The failure body and return title start at alpha 0, since the FAIL_BT_CLOSE
                    // layout had hidden them.
                    mContainerFail.setAlpha(0);
                    mContainerFail.setVisibility(View.VISIBLE);

                    mTitleReturn.setAlpha(0);
                    mTitleReturn.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onAnimationUpdate(float fraction) {
                    mContainerBluetooth.setTranslationY(mContainerBluetooth.getHeight() * (fraction));

                    mContainerFail.setAlpha(fraction);
                    mTitleReturn.setAlpha(fraction);
                    mTitleFailRetry.setAlpha(1 - fraction);
                }
            };
        }

        startAnimator(animator);
    }

    /**
     * display fail
     */
    public void showFail() {
        // The close button shows at once rather than at the end of the fade, so interceptClose
        // already allows closing during the transition.
        mClose.setVisibility(View.VISIBLE);
        cancelAnimator();

        ValueAnimator animator = null;
        // Only the two locking states lead to a failure. From a failure state the animator stays
        // null and nothing animates.
        if (mState == LockState.LOCKING_BT_OPEN) {
            animator = new TransferAnimator(LockState.LOCKING_BT_OPEN, LockState.FAIL_BT_OPEN) {

                @Override
                protected void onAnimationStart() {
                    mContainerFail.setAlpha(0);
                    mContainerFail.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onAnimationUpdate(float fraction) {
                    mLoadingBar.setAlpha(1 - fraction);
                    mContainerLoading.setAlpha(1 - fraction);
                    mContainerFail.setAlpha(fraction);
                }
            };
        } else if (mState == LockState.LOCKING_BT_CLOSE) {
            // With Bluetooth off the bar sits in the title area. It fades out together with the
            // loading title while the retry title fades in, and the Bluetooth panel stays where it
            // is.
            animator = new TransferAnimator(LockState.LOCKING_BT_CLOSE, LockState.FAIL_BT_CLOSE) {
                @Override
                protected void onAnimationStart() {
                    mTitleFailRetry.setAlpha(0);
                    mTitleFailRetry.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onAnimationUpdate(float fraction) {
                    mLoadingBar.setAlpha(1 - fraction);
                    mTitleLoadingText.setAlpha(1 - fraction);
                    mTitleFailRetry.setAlpha(fraction);
                }
            };
        }

        startAnimator(animator);
    }

    /**
     * A null animator, from a state with no matching transition, is ignored and mCurrentAnimator
     * keeps its old value.
     */
    private void startAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.start();
            mCurrentAnimator = animator;
        }
    }

    /**
     * The field is not cleared; cancelling an animator that is not running has no effect.
     */
    private void cancelAnimator() {
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
    }


    /**
     * Base for every transition: it lasts 500 ms, emits values from 0 to 1, calls reset(from) when
     * it starts and reset(to) when it ends. Subclasses supply the first-frame setup and the
     * per-frame changes.
     */
    private abstract class TransferAnimator extends ValueAnimator {

        private final LockState from;
        private final LockState to;

        public TransferAnimator(final LockState from, final LockState to) {
            this.from = from;
            this.to = to;
            setDuration(500);
            setFloatValues(0, 1);
            addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs on a normal finish and after cancel, so an interrupted transition still
                    // lands on its target state and updates mState.
                    reset(to);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // reset(from) gives a known starting layout; the subclass hook then adjusts
                    // only the views that must begin hidden or offset.
                    reset(from);
                    TransferAnimator.this.onAnimationStart();
                }
            });

            addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The value runs from 0 to 1 because of setFloatValues(0, 1). Every subclass
                    // uses fraction, or 1 - fraction for the reverse direction.
                    float fraction = (float) animation.getAnimatedValue();
                    TransferAnimator.this.onAnimationUpdate(fraction);
                }
            });
        }

        /**
         * Called after reset(from) and before the first update, to prepare views that fade or
         * slide in.
         */
        protected abstract void onAnimationStart();

        /**
         * Called on every frame with the animated value between 0 and 1.
         */
        protected abstract void onAnimationUpdate(float fraction);

    }

    /**
     * reset view
     *
     * @param state
     */
    private void reset(LockState state) {
        // Recorded first so the state always matches the layout set below, even when reset is
        // called from inside an animator callback.
        mState = state;
        switch (state) {
            // Each case sets visibility and, where needed, alpha and position again, because an
            // interrupted animation can leave partial alphas and offsets behind.
            case LOCKING_BT_OPEN:
                mClose.setVisibility(View.INVISIBLE); // 锁车中蓝牙显示，不能关闭
                // loading title
                mTitleReturn.setVisibility(View.VISIBLE);
                mTitleReturn.setAlpha(1);

                mTitleLoadingText.setVisibility(View.INVISIBLE);
                mTitleFailRetry.setVisibility(View.GONE);
                // center
                mContainerLoading.setVisibility(View.VISIBLE);
                mContainerLoading.setAlpha(1);
                mContainerBluetooth.setVisibility(View.INVISIBLE);
                mContainerFail.setVisibility(View.INVISIBLE);
                // loading bar
                LayoutParams lp = (LayoutParams) mLoadingBar.getLayoutParams();
                // Puts the bar on the body placeholder rectangle; before the first layout all four
                // values are zero.
                lp.leftMargin = leftFrom;
                lp.topMargin = topFrom;
                lp.width = widthFrom;
                lp.height = heightFrom;
                mLoadingBar.setLayoutParams(lp);
                mLoadingBar.setAlpha(1);
                mLoadingBar.setVisibility(View.VISIBLE);

                // Keeps mBtState in step with the state, so a later setBtState(true) is treated as
                // no change.
                mBtState = true;
                break;
            case LOCKING_BT_CLOSE:
                // loading title
                mClose.setVisibility(View.INVISIBLE); // 锁车中蓝牙显示，不能关闭
                mTitleReturn.setVisibility(View.INVISIBLE);
                mTitleLoadingText.setVisibility(View.VISIBLE);
                mTitleLoadingText.setAlpha(1);
                mTitleFailRetry.setVisibility(View.GONE);
                // center
                mContainerLoading.setVisibility(View.INVISIBLE);
                mContainerBluetooth.setVisibility(View.VISIBLE);
                mContainerBluetooth.setAlpha(1);
                mContainerBluetooth.setTranslationY(0);
                mContainerFail.setVisibility(View.INVISIBLE);
                // loading bar
                lp = (LayoutParams) mLoadingBar.getLayoutParams();
                // Puts the bar on the title placeholder rectangle, where the Bluetooth-off
                // animation leaves it.
                lp.leftMargin = leftTo;
                lp.topMargin = topTo;
                lp.width = widthTo;
                lp.height = heightTo;
                mLoadingBar.setLayoutParams(lp);
                mLoadingBar.setAlpha(1);
                mLoadingBar.setVisibility(View.VISIBLE);

                mBtState = false;
                break;
            case FAIL_BT_OPEN:
                mClose.setVisibility(View.VISIBLE);
                mClose.setAlpha(1);
                mTitleReturn.setVisibility(View.VISIBLE);
                mTitleReturn.setAlpha(1);
                mTitleLoadingText.setVisibility(View.INVISIBLE);
                // Hidden with INVISIBLE here but GONE in the locking states, so the space it takes
                // in the layout differs between states.
                mTitleFailRetry.setVisibility(View.INVISIBLE);
                mContainerLoading.setVisibility(View.INVISIBLE);
                mContainerBluetooth.setVisibility(View.INVISIBLE);
                mContainerFail.setVisibility(View.VISIBLE);
                mContainerFail.setAlpha(1);
                // The loading bar is hidden in both failure states, which is why the failure
                // transitions do not move it.
                mLoadingBar.setVisibility(View.INVISIBLE);

                mBtState = true;
                break;
            case FAIL_BT_CLOSE:
                mClose.setVisibility(View.VISIBLE);
                mTitleReturn.setVisibility(View.INVISIBLE);
                mTitleLoadingText.setVisibility(View.INVISIBLE);
                mTitleFailRetry.setVisibility(View.VISIBLE);
                mTitleFailRetry.setAlpha(1);
                mContainerLoading.setVisibility(View.INVISIBLE);
                mContainerBluetooth.setVisibility(View.VISIBLE);
                mContainerBluetooth.setAlpha(1);
                mContainerBluetooth.setTranslationY(0);
                mContainerFail.setVisibility(View.INVISIBLE);
                mLoadingBar.setVisibility(View.INVISIBLE);

                // Both Bluetooth-off states record false, so setBtState(true) then starts the
                // slide-out.
                mBtState = false;
                break;
        }
    }

    /**
     * Jumps to a state with no animation. The cancel comes first because the cancelled animator
     * resets to its own target, which the reset here then overrides.
     */
    public void setState(LockState state) {
        cancelAnimator();
        reset(state);
    }

    /**
     * loadingTitle and retryTitle are applied every time. notice is applied only when it is
     * non-empty, otherwise the text from the layout stays.
     */
    public void setReturnBikeModel(ReturnBikeModel returnBikeModel) {
        mTitleLoadingText.setText(returnBikeModel.loadingTitle);

        // Replaces the default retry text from initClickListener; the link behaves the same way
        // and reports false to onRetryClick.
        mTitleFailRetry.setText(SpanUtil.highlightWithClick(returnBikeModel.retryTitle,
                getResources().getColor(R.color.bh_color_14D0B4),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onRetryClick(false);
                        }
                    }
                }));
        if (!TextUtils.isEmpty(returnBikeModel.notice)) {
            mBtNotice.setText(returnBikeModel.notice);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies mState again when the view is attached, so the visible views match the stored
        // state.
        reset(mState);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the next attach measures the placeholders again and starts from
        // LOCKING_BT_OPEN, whatever was shown before.
        mLayouted = false;
        mState = LockState.LOCKING_BT_OPEN;
    }

    @Override
    public boolean interceptClose() {
        // Returns true while the close button is not visible. reset and showFail make it visible
        // only in the failure states, so the locking states give true.
        return mClose.getVisibility() != VISIBLE;
    }

    /**
     * One listener at a time, and null is allowed because every callback site checks for null.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }
}
