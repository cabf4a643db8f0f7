/*
 * Shared base for the pay entrance views. The constructor inflates the subclass layout, tries to
 * give the price text a custom font, then calls bindViews so subclasses can look up their widgets.
 * Loading and error states swap a lazily created LoadingView2 into the FrameLayout that holds the
 * subclass's detail view. Fee rows are rendered as tappable TextViews whose tags carry their
 * FeeItem. The mode is stored only to be passed back with location callbacks.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.bike.components.payentrance.onecar.model.FeeItem;
import com.didi.bike.components.payentrance.onecar.model.PayFeeItem;
import com.didi.bike.components.payentrance.onecar.view.Mode;
import com.didi.bike.components.payentrance.onecar.view.PayEntranceView;
import com.didi.bike.ui.widget.LoadingView2;
import com.didi.bike.utils.RelativeSizeStringBuilder;
import com.didi.onecar.utils.DebugLog;
import com.didi.ride.R;

import java.util.List;

public abstract class BasePayEntranceView implements PayEntranceView {

    protected Context context;
    protected LayoutInflater inflater;
    protected View rootView;
    protected LocationListener locationListener;
    protected ItemClickListener itemClickListener;
    private ErrorClickListener errorClickListener;
    private LoadingView2 loadingView;
    /**
     * Last value given to setMode; it is null until then and is forwarded as is by
     * notifyLocationChanged.
     */
    private Mode mode;
    /**
     * When false, createItemView strips the icons from fee rows; rows already built keep theirs.
     */
    private boolean arrowIconVisible = true;

    public BasePayEntranceView(Context context, LayoutInflater inflater, ViewGroup parentView) {
        this.context = context;
        this.inflater = inflater;
        // getLayoutId runs during super construction, so the subclass override must not depend on
        // subclass fields. Passing attachToRoot false leaves the root detached from parentView.
        this.rootView = inflater.inflate(getLayoutId(), parentView, false);
        // Runs before bindViews, so the price view is looked up directly; layouts without that id
        // get null and are skipped.
        try {
            TextView tvItemCost = (TextView) findView(R.id.ride_tv_pay_entrance_price);
            if (tvItemCost != null) {
                tvItemCost.setTypeface(Typeface.createFromAsset(getView().getContext().getAssets(), "Barlow_Medium.ttf"));
            }
        } catch (Exception ignore) {
            // keep the default typeface if the font asset cannot be loaded
        }

        // Runs inside the base constructor, before subclass field initialisers. Fields assigned
        // here survive only because subclasses declare them without initialisers.
        bindViews(this.rootView);
    }

    public abstract int getLayoutId();

    protected abstract void bindViews(View rootView);

    /**
     * The default null makes showLoading, hideLoading and showErrorMessage do nothing; subclasses
     * return the view to cover.
     */
    protected View getDetailView() {
        return null;
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void setAmountListener(AmountListener amountListener) {

    }

    @Override
    public void setItemClickListener(ItemClickListener itemClickHandler) {
        this.itemClickListener = itemClickHandler;
    }

    /**
     * The cast is unchecked, so the caller's target type decides T. A wrong id and type pairing
     * throws ClassCastException at the assignment, and a missing id yields null.
     */
    public <T extends View> T findView(int viewId) {
        return (T) this.rootView.findViewById(viewId);
    }

    /**
     * A null or empty list returns before clearing, so rows already shown stay on screen.
     * Otherwise every child is replaced in list order, and a GONE container is made visible.
     */
    protected void fillJumpableItems(ViewGroup container, List<FeeItem> items) {
        if (null == items || items.size() == 0) {
            return;
        }
        container.removeAllViews();
        for (FeeItem item : items) {
            container.addView(createItemView(container, item));
        }
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * {@link PayEntranceView#showLoading()}
     */
    @Override
    public void showLoading() {
        // The same detail-view lookup and FrameLayout check guard all three overlay methods.
        View detailView = getDetailView();
        if (detailView == null) {
            return;
        }
        ViewParent viewParent = detailView.getParent();
        // Only a FrameLayout parent is handled; with any other parent the call changes nothing.
        if (viewParent instanceof FrameLayout) {
            FrameLayout parent = (FrameLayout) viewParent;
            // INVISIBLE keeps the detail view's space in the layout while the loading view is
            // shown.
            detailView.setVisibility(View.INVISIBLE);
            // A single LoadingView2 instance is created once and shared by showLoading and
            // showErrorMessage.
            if (loadingView == null) {
                loadingView = new LoadingView2(context);
            }
            // The view is added only when detached, so repeated calls do not stack copies. Index 0
            // is where hideLoading looks for it.
            if (loadingView.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                parent.addView(loadingView, 0, params);
            }
            loadingView.showLoading();
            // Clears any retry handler left by showErrorMessage, so taps during loading have no
            // listener.
            parent.setOnClickListener(null);
        }
    }

    /**
     * {@link PayEntranceView#hideLoading()}
     */
    @Override
    public void hideLoading() {
        View detailView = getDetailView();
        if (detailView == null) {
            return;
        }
        ViewParent viewParent = detailView.getParent();
        if (viewParent instanceof FrameLayout) {
            FrameLayout parent = (FrameLayout) viewParent;
            // The overlay is undone only if child 0 is a LoadingView2. Calling this without an
            // earlier show leaves the detail view untouched.
            View child = parent.getChildAt(0);
            if (child != null && child instanceof LoadingView2) {
                final LoadingView2 lb = (LoadingView2) child;
                lb.hideLoading();
                // Removing it makes loadingView's parent null again, so the next show call re-adds
                // the same instance.
                parent.removeView(lb);
                detailView.setVisibility(View.VISIBLE);
                // Also drops the error retry handler installed by showErrorMessage.
                parent.setOnClickListener(null);
            }
        }
    }

    /**
     * {@link PayEntranceView#showErrorMessage(CharSequence)}
     */
    @Override
    public void showErrorMessage(CharSequence err) {
        View detailView = getDetailView();
        if (detailView == null) {
            return;
        }
        ViewParent viewParent = detailView.getParent();
        if (viewParent instanceof FrameLayout) {
            FrameLayout parent = (FrameLayout) viewParent;
            detailView.setVisibility(View.INVISIBLE);
            if (loadingView == null) {
                loadingView = new LoadingView2(context);
            }
            if (loadingView.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                parent.addView(loadingView, 0, params);
            }
            // Null or empty text shows the generic error state instead of a message.
            if (!TextUtils.isEmpty(err)) {
                loadingView.showErrorMessage(err);
            } else {
                loadingView.showErrorState();
            }
            // The whole parent becomes the retry target. errorClickListener is read at click time,
            // so a listener set later still fires.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.log("PayEntranceView", "on error view click");
                    if (errorClickListener != null) {
                        errorClickListener.onErrorClick();
                    }
                }
            });
        }
    }

    @Override
    public void setErrorClickListener(ErrorClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    /**
     * Builds one fee row. Non-empty literal text wins over the resource id, and highlighted items
     * get the highlight text colour and a different right icon.
     */
    public View createItemView(ViewGroup parent, FeeItem item) {
        TextView itemView = (TextView) inflater.inflate(R.layout.ride_pay_jumpalbe_item_view, parent, false);

        if (!TextUtils.isEmpty(item.getText())) {
            itemView.setText(item.getText());
        } else {
            // Text-built items carry textResId 0, so they rely on having non-empty text.
            itemView.setText(item.getTextResId());
        }

        // Hiding the arrow also skips the highlight text colour, because that colour is only set
        // in the else branch.
        if (!arrowIconVisible) {
            itemView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable;
            int drawableResId;

            if (item.isHighlighted()) {
                drawableResId = R.drawable.ride_query_prepay_right_icon;
                itemView.setTextColor(context.getResources().getColor(R.color.ride_color_FC9153));
            } else {
                drawableResId = R.drawable.ride_arrow_icon_right;
            }

            drawable = context.getResources().getDrawable(drawableResId);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic size or the icon would draw with zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            itemView.setCompoundDrawables(null, null, drawable, null);
        }

        // The accessibility description appends a jump hint to the row's displayed text.
        itemView.setContentDescription(itemView.getText() +
                itemView.getContext().getString(R.string.oc_voice_btn_to_jump));
        // itemClickHandler casts this tag to PayFeeItem, so any other FeeItem type throws
        // ClassCastException on click.
        itemView.setTag(item);
        itemView.setOnClickListener(itemClickHandler);
        return itemView;
    }

    /**
     * One listener is shared by all rows. It reads itemClickListener at click time, so rows built
     * before setItemClickListener still report clicks.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick((PayFeeItem) v.getTag());
            }
        }
    };

    /**
     * Nothing is parsed when no listener is set. Otherwise both strings are trimmed and parsed
     * with Double.valueOf, and null or non-numeric text throws. For example, ("12.50 ", "0") gives
     * 12.5 and 0.0.
     */
    protected void notifyLocationChanged(String price, String actPrice) {
        if (locationListener != null) {
            locationListener.onLocationChanged(mode, Double.valueOf(price.trim()), Double.valueOf(actPrice.trim()));
        }
    }

    @Override
    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void setEnabledState(boolean enabled) {
    }

    /**
     * 多行key-value型支付信息接口
     *
     * @param iconUrl
     * @param title
     * @param value
     */
    public void addSupplementItem(String iconUrl, String title, String value, int titleColor, int valueColor) {
    }

    @Override
    public void setTotalPayArea(String total, String pay, String text) {
    }

    /**
     * By default the rows are ignored; FinishPayEntranceView and NormalPayEntranceView override
     * this to fill their containers.
     */
    @Override
    public void setJumpableItems(List<FeeItem> items) {
    }

    @Override
    public void setArrowIconVisible(boolean visible) {
        this.arrowIconVisible = visible;
    }

    /**
     * The price setters in FinishPayEntranceView and NormalPayEntranceView route through here, so
     * the 3.0 number scale applies to every price they show.
     */
    public void setSpacedText(TextView textView, String text) {
        RelativeSizeStringBuilder priceStringBuilder = new RelativeSizeStringBuilder(text);
        priceStringBuilder.scaleNumbers(3.0f);
        textView.setText(priceStringBuilder);
    }
}
