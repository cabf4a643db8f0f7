/*
 * Drives one payment sheet, which keeps a content pane, a loading pane and an error pane inside
 * one inflated layout, plus a result view. A caller moves it between these states through the
 * IPayMainView methods. update is the main entry: it stores a height mode in preferences and
 * refits the container. It then shows content and fills, in order, the amount and discount rows,
 * the selected card row, and the contract row with the pay button text. Clicks on the close icon,
 * pay method, discount and pay button go to the MainViewCallback given to addListener. Contract
 * and change-row states are written to DidipayCache as "0", "1" or "2".
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.listenter.MainViewCallback;
import com.didi.didipay.pay.model.AgreementDiscountInfo;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.DidipayOrderInfo;
import com.didi.didipay.pay.model.PayLoadState;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.ContractUtil;
import com.didi.didipay.pay.util.DidiPayTransformUtls;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayMoneyTextUtil;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.util.ViewUtil;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;
import com.didi.didipay.pay.view.widget.DidiPayContractItemView;
import com.didi.didipay.pay.view.widget.DidipayPayItemView;
import com.didi.didipay.pay.view.widget.DidipayShowResultView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;

import java.util.HashMap;

/**
 * 整体承载界面
 */
public class DidipayMainView extends LinearLayout implements IPayMainView, IResetHeight, View.OnClickListener {

    private LinearLayout mContentView;
    private LinearLayout mContentContainer;
    private LinearLayout mLoadingView;
    private DidipayLoadingStateView mLoadingBar;
    private LinearLayout mErrorLayout;
    private DidipayErrorStateView mErrorView;

    private DidipayTitleView mTitleView;

    private TextView mAmountTV;

    private DidipayPayItemView mOrderInfoView;
    private DidipayPayItemView mPayMethodView;
    private DidipayPayItemView mDiscountView;
    private DidipayPayItemView mChangeView;
    private DidiPayContractItemView mContractView;

    private TextView mDiscountTip;

    private TextView mPayBtn;
    private ImageView mPayLoadView;

    private DidipayShowResultView resultView;

    private MainViewCallback mListener;

    /**
     * Lets update send the detail-shown tracking event only on the first update of this view
     * instance.
     */
    private boolean firstShow = true;

    private RelativeLayout priceLayout;

    /**
     * Refreshed by each update and read by trackEvent to fill the display_minus attribute.
     */
    private boolean hasDiscountsInfo = false;

    /**
     * Set by initCardMessage to the first card that is both selected and displayed, even when that
     * card still needs signing.
     */
    private DidipayCardInfo mCardInfo;

    public DidipayMainView(Context context) {
        super(context);
        init();
    }

    public DidipayMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views as children, so every
        // findViewById below depends on these ids existing in didipay_main.
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_main, this);
        mContentView = (LinearLayout) findViewById(R.id.didipay_main_contentlayout);
        mContentContainer = (LinearLayout) findViewById(R.id.didipay_main_content_container);
        mLoadingView = (LinearLayout) findViewById(R.id.didipay_main_loadinglayout);
        mLoadingBar = (DidipayLoadingStateView) findViewById(R.id.didipay_main_loadinglayout_view);
        mErrorLayout = (LinearLayout) findViewById(R.id.didipay_main_errlayout);
        mErrorView = (DidipayErrorStateView) findViewById(R.id.didipay_main_errlayout_view);
        mTitleView = (DidipayTitleView) findViewById(R.id.didipay_main_title);
        mAmountTV = (TextView) findViewById(R.id.didipay_main_amount);
        mOrderInfoView = (DidipayPayItemView) findViewById(R.id.didipay_main_order);
        mPayMethodView = (DidipayPayItemView) findViewById(R.id.didipay_main_pay_method);
        mChangeView = (DidipayPayItemView) findViewById(R.id.didipay_main_change);
        // The pay method and discount rows send clicks to onClick here; the pay button gets its
        // listener only in initContractViewAndPayBtn.
        mPayMethodView.setOnClickListener(this);

        mDiscountView = (DidipayPayItemView) findViewById(R.id.didipay_main_discount);
        mDiscountView.setOnClickListener(this);

        mContractView = (DidiPayContractItemView) findViewById(R.id.didipay_main_contract);

        mDiscountTip = (TextView) findViewById(R.id.didipay_main_discount_tip);
        // setFlags replaces every paint flag with strike-through alone, which clears
        // anti-aliasing, so it is switched back on in the next line.
        mDiscountTip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mDiscountTip.getPaint().setAntiAlias(true);

        mPayBtn = (TextView) findViewById(R.id.didipay_main_paybtn);
        mPayLoadView = (ImageView) findViewById(R.id.didipay_pay_loading);

        resultView = (DidipayShowResultView) findViewById(R.id.didipay_main_show_result);
        priceLayout = (RelativeLayout) findViewById(R.id.didipay_price_layout);
        initTitle();
    }

    private void initTitle() {
        mTitleView.setLeftIcon(R.drawable.didipay_title_close);
        // onClick matches this icon by the didipay_title_left_icon id; showSuccess later replaces
        // this listener.
        mTitleView.setLeftClickListener(this);
        mTitleView.setDrawable(getResources().getDrawable(R.drawable.didipay_pay_icon));
    }

    /**
     * Returns without touching any view when info, order_info or extra_info is null, so the rows
     * keep whatever an earlier update put there.
     */
    private void initPayInfo(DidipayGetPayInfo info, boolean notUseCoupon) {
        if (null == info || null == info.order_info || null == info.extra_info) {
            return;
        }
        DidipayOrderInfo order = info.order_info;

        /**
         * 显示支付金额
         */
        if (!TextUtils.isEmpty(info.extra_info.pay_info)) {

            // The font is loaded from assets again on every update that carries a non-empty
            // pay_info.
            Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "DIDIFD-Black.ttf");

            mAmountTV.setText(DidipayMoneyTextUtil.getMoneySS(info.extra_info.pay_info));
            mAmountTV.setTypeface(typeFace);
        }

        /**
         * 显示订单描述
         */
        if (!TextUtils.isEmpty(order.body)) {
            mOrderInfoView.setRightText(order.body);
        }

        /**
         * 判断是否显示划线原价
         */
        boolean shouldShowPrice = info.extra_info != null && !TextUtils.isEmpty(info.extra_info.origin_info);
        // INVISIBLE rather than GONE keeps the struck-through price's space, so the layout does
        // not shift when no original price is sent.
        mDiscountTip.setVisibility(shouldShowPrice ? View.VISIBLE : View.INVISIBLE);
        if (shouldShowPrice) {
            mDiscountTip.setText(info.extra_info.origin_info);
        }

        /**
         * 是否支持优惠券
         */

        if (info.discount != null && !"0".equals(info.discount.display_type)) {

            // This block runs only when a discount exists and its display_type is not "0". The
            // change row shows when balance_info reports isDisplay() or has display_type "2".
            boolean isDisplay = info.balance_info != null && (info.balance_info.isDisplay() || "2".equals(info.balance_info.display_type));

            mChangeView.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
            if (isDisplay) {
                // Text is dark for display_type "1" and grey for any other shown type, such as
                // "2".
                int changeColor = "1".equals(info.balance_info.display_type) ? R.color.color_333333 : R.color.color_999999;
                boolean isSelect = "1".equals(info.balance_info.selected);
                // Caches "2" when the balance is pre-selected and "1" otherwise.
                setChangeViewShowStatus(true, isSelect);
                mChangeView.setRightIconChooseAble(isSelect);
                mChangeView.setLeftTextWithColor(info.balance_info.detail_name, changeColor);
                mChangeView.setRightTextWithColor(info.balance_info.balance_name, changeColor);
                mChangeView.setTextSize(13);

                // The toggle callback is attached only when isDisplay() is true. It updates the
                // cache and tells the listener "1" or "0". A row shown only because display_type
                // is "2" gets no callback.
                if (info.balance_info.isDisplay()) {
                    mChangeView.setSelectStateCallback(new DidipayPayItemView.SelectStateListener() {
                        @Override
                        public void onSelectStateChanged(boolean select) {
                            setChangeViewShowStatus(true, select);
                            mListener.updateChangeInfo(select ? "1" : "0");
                        }
                    });
                }

            } else {
                setChangeViewShowStatus(false, false);
            }
            resetPricePadding();
            DidipayDiscount discount = info.discount;
            // Right-hand color: orange when display_type is "1"; otherwise dark (333333) if the
            // caller chose not to use a coupon, else grey (999999).
            int rightColor = "1".equals(info.discount.display_type) ? R.color.color_FC9153 : (notUseCoupon ? R.color.color_333333 : R.color.color_999999);
            mDiscountView.setLeftTextWithColor(discount.title, R.color.color_FC9153);
            mDiscountView.setRightTextWithColor(discount.info, rightColor);

            mDiscountView.setDescTextWithColor(discount.desc, rightColor);

            // The right icon appears only for display_type "1", the same case that gets the orange
            // right text.
            mDiscountView.setRightIcon("1".equals(info.discount.display_type));
        } else {
            // With no discount, or display_type "0", the row is cleared, and the "not used" string
            // is shown only when notUseCoupon is set.
            mDiscountView.resetText();  //重置优惠
            if (notUseCoupon) {
                mDiscountView.setRightTextWithColor(getResources().getString(R.string.didipay_coupon_no_use), R.color.color_666666);
            }
        }
    }

    /**
     * Bottom padding depends on the contract row's current visibility: 20dp when it is visible,
     * 5dp otherwise. The top is always 20dp.
     */
    private void resetPricePadding() {
        if (mContractView.getVisibility() == View.VISIBLE) {
            priceLayout.setPadding(0, PaymentTextUtil.dip2px(getContext(), 20), 0, PaymentTextUtil.dip2px(getContext(), 20));
        } else {
            priceLayout.setPadding(0, PaymentTextUtil.dip2px(getContext(), 20), 0, PaymentTextUtil.dip2px(getContext(), 5));
        }
    }

    /**
     * Sets up the signing row and the pay button text. The pay button's click listener is attached
     * only after the null check below, so an early return leaves it as it was.
     */
    private void initContractViewAndPayBtn(final DidipayGetPayInfo payInfo, final String agreementPayBtnDesc,
                                           final String payBtnDesc) {
        if (payInfo == null || payInfo.extra_info == null) {
            return;
        }

        final boolean needSign = payInfo.extra_info.isNeedSign();
        final boolean isSelectedSign = payInfo.extra_info.isSelectedSign();
        boolean isSwitchHidden = payInfo.extra_info.isSwitchHidden();
        mPayBtn.setOnClickListener(this);

        // When no signing is needed, the plain button text is used, the contract row is hidden and
        // the cache state becomes "0".
        if (!needSign) {
            mPayBtn.setText(payBtnDesc);
            mContractView.setVisibility(GONE);
            setContractShowStatus(false, false);
        } else {
            // The initial switch state is applied only while the row is not yet visible. A later
            // update while the row is shown therefore does not reset the user's choice, which the
            // tag holds.
            if (mContractView.getVisibility() != VISIBLE) {
                mContractView.setVisibility(VISIBLE);
                mContractView.setSwitchChecked(isSelectedSign);
                mPayBtn.setText(isSelectedSign ? agreementPayBtnDesc : payBtnDesc);

                setContractShowStatus(isShowContract(payInfo), isSelectedSign);

                // The tag stores the current switch choice as a Boolean; the restore step below
                // and the switch listener both use it.
                mContractView.setTag(isSelectedSign);
                if (isSwitchHidden) {
                    mContractView.setSwitchVisibility(false);
                }
            }

            final AgreementDiscountInfo agreementDiscountInfo = payInfo.extra_info.getAgreementDiscountInfo();
            // The agreement discount text appears only if it is enabled, non-empty, and the switch
            // is currently checked.
            if (agreementDiscountInfo != null && agreementDiscountInfo.showDiscount()
                    && !TextUtils.isEmpty(agreementDiscountInfo.discount_info) &&
                    mContractView.isSwitchChecked()) {
                mContractView.setDiscountInfo(agreementDiscountInfo.discount_info);
                mContractView.setDiscountInfoVisibility(true);
            } else {
                mContractView.setDiscountInfoVisibility(false);
            }

            // The switch and button text are restored from the tag. Example: the user turns the
            // switch off, then an update arrives with isSelectedSign true; the row is already
            // visible, the tag is false, so the switch stays off and the plain text stays.
            if (mContractView.getTag() != null && mContractView.getTag() instanceof Boolean) {
                boolean isSelectedTagSign = (boolean) mContractView.getTag();
                mContractView.setSwitchChecked(isSelectedTagSign);
                mPayBtn.setText(isSelectedTagSign ? agreementPayBtnDesc : payBtnDesc);
            }

            // Each toggle updates the button text, caches "2" or "1", stores the choice in the
            // tag, and shows the discount text only while signed.
            mContractView.setSwitchClickListener(new DidiPayContractItemView.SwitchClickListener() {
                @Override
                public void onSwitchClick(boolean isSign) {
                    mPayBtn.setText(isSign ? agreementPayBtnDesc : payBtnDesc);
                    setContractShowStatus(true, isSign);

                    mContractView.setTag(isSign);
                    mContractView.setDiscountInfoVisibility(
                            agreementDiscountInfo != null && agreementDiscountInfo.showDiscount() && isSign);
                }
            });

            String describe;

            boolean needShow = !TextUtils.isEmpty(payInfo.extra_info.agreement_display_message) && !TextUtils.isEmpty(payInfo.extra_info.agreement_info_title);
            if (needShow) {
                describe = payInfo.extra_info.agreement_display_message + DidiPayTransformUtls.createProtocol(payInfo.extra_info.agreement_info_title);
            } else {
                describe = getContext().getResources().getString(R.string.didipay_agree_procotol);
            }
            // The clickable span starts right after the custom message, e.g. a 6-character message
            // gives start 6 and ends at the full length, so it covers only the protocol part. The
            // resource fallback uses a fixed offset of 5.
            int start = needShow ? payInfo.extra_info.agreement_display_message.length() : 5;
            int end = describe.length();

            mContractView.setBtmSpannable(ContractUtil.getProtocolString(getContext(), describe, start, end), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the URL captured from this update's payInfo, not from later updates.
                    mListener.openProtocolPage(payInfo.extra_info.agreement_info_url);
                }
            });


            String title;
            // An empty agreement_display_title falls back to the string resource.
            if (TextUtils.isEmpty(payInfo.extra_info.agreement_display_title)) {
                title = getContext().getResources().getString(R.string.didipay_agree_title);
            } else {
                title = payInfo.extra_info.agreement_display_title;
            }
            mContractView.setTopTextWithColor(title, R.color.color_000000);
        }
    }

    /**
     * Uses the first card that is both selected and displayed. Its name is shown only when it
     * needs no signing, but mCardInfo is set either way. The row is 39dp tall, or 45dp when a
     * combined-pay description is present.
     */
    private void initCardMessage(DidipayGetPayInfo payInfo) {
        if (isCardUnAvaliable(payInfo)) {
            return;
        }
        DidipayCardInfo singInfo = null;
        // isCardUnAvaliable has already iterated bank_card_list, so reaching here means the list
        // was non-null and holds a match.
        for (DidipayCardInfo bankCardInfo : payInfo.bank_card_list) {
            if (bankCardInfo.isSelected() && bankCardInfo.isDisplay()) {
                if (!bankCardInfo.needSign()) {
                    singInfo = bankCardInfo;
                }
                mCardInfo = bankCardInfo;
                break;
            }
        }

        if (null != singInfo) {
            mPayMethodView.setRightText(singInfo.dispay_name);
        }
        String secondDesc = payInfo.extra_info != null ? payInfo.extra_info.combine_pay_desc : null;
        mPayMethodView.setDescTextWithColor(secondDesc, R.color.color_999999);
        int height = PaymentTextUtil.dip2px(getContext(), 39);
        if (!TextUtils.isEmpty(secondDesc)) {
            height = PaymentTextUtil.dip2px(getContext(), 45);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        mPayMethodView.setLayoutParams(layoutParams);
    }

    /**
     * Returns true when payInfo is null or no card is both displayed and selected; an empty list
     * also gives true.
     */
    private boolean isCardUnAvaliable(DidipayGetPayInfo payInfo) {
        if (payInfo == null) {
            return true;
        }
        boolean unvaliable = true;
        for (DidipayCardInfo bankCardInfo : payInfo.bank_card_list) {
            if (bankCardInfo.isDisplay() && bankCardInfo.isSelected()) {
                unvaliable = false;
                break;
            }
        }
        return unvaliable;
    }


    /**
     * Returns true only for a non-empty value that is not "null" in any letter case, e.g. "NULL"
     * gives false and "0" gives true.
     */
    private boolean checkNull(String value) {
        return !(value == null || value.toLowerCase().equals("null") || TextUtils.isEmpty(value));
    }

    @Override
    public void update(DidipayGetPayInfo payInfo, boolean notUseCoupon) {
        if (payInfo == null) {
            return;
        }

        //初始化高度
        int viewHeightMode = getViewHeightMode(payInfo);
        // Mode 2 when the contract must be signed, else 1; it is stored before resetHeight refits
        // the container.
        PreferencesUtil.getInstance(getContext()).setHeightMode(viewHeightMode);
        resetHeight();
        showContent();

        // Order matters: resetPricePadding, inside initPayInfo, reads the contract row's
        // visibility, which initContractViewAndPayBtn only sets afterwards.
        initPayInfo(payInfo, notUseCoupon);
        initCardMessage(payInfo);
        String agreementPayBtnDesc = payInfo.extra_info == null ? "同意协议支付并开通" : payInfo.extra_info.agreement_pay_btn_desc;
        String payBtnDesc = payInfo.extra_info == null ? "确认支付" : payInfo.extra_info.pay_btn_desc;
        initContractViewAndPayBtn(payInfo, agreementPayBtnDesc, payBtnDesc);

        // Set after the views are filled and before tracking, so the first detail-shown event
        // reports this update's discount availability.
        hasDiscountsInfo = payInfo.discount != null && payInfo.discount.isAvaiable();

        if (firstShow) {
            firstShow = false;
            trackEvent("fin_pay_detail_sw");
        }

    }

    /**
     * Also turns the pay spinner back into the pay button, so content is never shown stuck in the
     * paying state.
     */
    private void showContent() {
        mContentView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        setPayLoadState(PayLoadState.NORMAL);
    }

    @Override
    public void showLoading() {
        mContentView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        mErrorLayout.setVisibility(GONE);
        mLoadingBar.setState(DidipayLoadingStateView.State.LOADING_STATE);
        mLoadingBar.setText(getResources().getString(R.string.didipay_loding_main_text));
    }

    @Override
    public void hideLoading(boolean isShowError) {
        if (isShowError) {
            mContentView.setVisibility(GONE);
            mErrorLayout.setVisibility(VISIBLE);
        } else {
            mContentView.setVisibility(VISIBLE);
            mErrorLayout.setVisibility(GONE);
        }
        mLoadingView.setVisibility(GONE);
        mLoadingBar.setState(DidipayLoadingStateView.State.HIDE_LOADING);
    }

    @Override
    public void dismissLoading() {
        showContent();
    }

    @Override
    public void showRefreshing() {
        mContentView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        setPayLoadState(PayLoadState.LOADING);
    }

    @Override
    public void showError(DidipayErrorStateView.ErrorStateConfig item, DidipayErrorStateView.FailViewListener listener) {
        mContentView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mErrorLayout.setVisibility(VISIBLE);
        mErrorView.setupView(item);
        mErrorView.setFailViewClickListener(listener);
    }

    @Override
    public void showSuccess(DidipayResultInfoResponse successInfo) {
        resultView.setVisibility(VISIBLE);
        resultView.setIResult(new DidipayCloseable() {
            @Override
            public void close() {
                DidipayEventBus.getPublisher().publish("didipay_event_pay_completion", null);
            }
        });
        mTitleView.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DidipayEventBus.getPublisher().publish("didipay_event_pay_completion", null);
            }
        });
        resultView.showResult(successInfo.getResultInfo());
        resultView.startCountdown();

        mContentView.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
    }

    @Override
    public void addListener(MainViewCallback listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.didipay_title_left_icon) {
            mListener.onClose();
        } else if (v.getId() == R.id.didipay_main_pay_method) {
            trackEvent("fin_pay_detail_card_ck");
            mListener.gotoCardListPage();
        } else if (v.getId() == R.id.didipay_main_discount) {
            trackEvent("fin_pay_detail_minus_ck");
            mListener.getCouponInfo();
        } else if (v.getId() == R.id.didipay_main_paybtn) {
            trackEvent("fin_pay_detail_pay_ck");
            mListener.doPay();
        }
    }

    /**
     * Adds display_minus as "true" or "false" to the common tracking attributes before sending.
     */
    private void trackEvent(String eventId) {
        HashMap<String, Object> params = OmegaUtils.getOmegaAttrs();

        if (hasDiscountsInfo) {
            params.put("display_minus", "true");
        } else {
            params.put("display_minus", "false");
        }

        OmegaUtils.trackEvent(eventId, params);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * LOADING hides the button and starts the loading image's animation, whose drawable must be an
     * AnimationDrawable for the cast to succeed. NORMAL shows the button again; other states
     * change nothing.
     */
    private void setPayLoadState(PayLoadState payLoadState) {

        if (payLoadState == PayLoadState.LOADING) {
            mPayBtn.setVisibility(GONE);
            mPayLoadView.setVisibility(VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) mPayLoadView.getDrawable();
            drawable.start();
        } else if (payLoadState == PayLoadState.NORMAL) {
            mPayBtn.setVisibility(VISIBLE);
            mPayLoadView.setVisibility(GONE);
        }
    }

    @Override
    public void resetHeight() {
        ViewUtil.autoFitContainerHeight(mContentContainer);
    }

    private int getViewHeightMode(DidipayGetPayInfo payInfo) {
        return isShowContract(payInfo) ? 2 : 1;
    }

    private boolean isShowContract(DidipayGetPayInfo payInfo) {
        return payInfo != null && payInfo.extra_info != null && payInfo.extra_info.isNeedSign();
    }

    /**
     * Cached contract state: "0" not needed, "1" needed but unselected, "2" selected.
     */
    private void setContractShowStatus(boolean isNeed, boolean isSelected) {
        if (!isNeed) {
            DidipayCache.getInstance().setContractShowStatus(String.valueOf(0));
        } else {
            DidipayCache.getInstance().setContractShowStatus(String.valueOf(isSelected ? 2 : 1));
        }
    }

    /**
     * Cached change-row state, using the same "0", "1", "2" scheme as the contract state.
     */
    private void setChangeViewShowStatus(boolean isNeed, boolean isSelected) {
        if (!isNeed) {
            DidipayCache.getInstance().setChangeViewShowStatus("0");
        } else {
            DidipayCache.getInstance().setChangeViewShowStatus(isSelected ? "2" : "1");
        }
    }
}
