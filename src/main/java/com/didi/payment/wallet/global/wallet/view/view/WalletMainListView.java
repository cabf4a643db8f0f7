/*
 * Root view of the wallet main list. It finds the promotion, payment method and balance section
 * views, shows either the content layout or the empty layout, and forwards one event listener to
 * every section. showData splits a WalletModel across the three sections; the balance and payment
 * method sections hide themselves when their part is null. It also exposes page show and hide
 * hooks that call whatever listener the static LoadingManager holds at that moment.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.base.loading.LoadingManager;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.mapper.WalletModel;

public class WalletMainListView extends WalletBaseView<WalletModel> {

    private View contentView;
    private View emptyView;
    private ImageView closeButton;
    private TextView titleText;
    private WalletPromotionSectionView promotionSection;
    private WalletPayMethodSectionView payMethodSection;
    private WalletBalanceSectionView balanceSection;
    private View retryView;

    public WalletMainListView(Context context) {
        super(context);
    }

    public WalletMainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletMainListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_main_list, this, true);
        contentView = findViewById(R.id.ll_content);
        emptyView = findViewById(R.id.ll_empty);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        titleText = (TextView) view.findViewById(R.id.tv_payment_method_title);
        promotionSection = (WalletPromotionSectionView) view.findViewById(R.id.v_promotion_section);
        payMethodSection = (WalletPayMethodSectionView) view.findViewById(R.id.v_paymethod_section);
        balanceSection = (WalletBalanceSectionView) view.findViewById(R.id.v_balance_section);
        retryView = view.findViewById(R.id.tv_agent_retry);
        // The close button reports onBack and the retry view reports onClose. A click made before
        // a listener is set does nothing.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onBack();

            }
        });

        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onClose();
            }
        });
    }

    public void showData(WalletModel model) {
        // A null model switches to the empty layout without touching the sections, so whatever
        // they last showed stays hidden behind it.
        if (model == null) {
            showEmpty();
        } else {
            showContent();
            titleText.setText(model.title);
            promotionSection.bind(model.promotions);
            payMethodSection.bindData(model.payMethod);
            balanceSection.bindData(model.balance);
        }
    }

    public void registerListener(Activity ctx) {
        // Installs a listener whose callbacks do nothing, so onPageShow and onPageHide find a
        // registered listener but trigger no work.
        LoadingManager.setListener(new LoadingManager.Listener() {
            @Override
            public void onPageShow() {

            }

            @Override
            public void onPageHide() {

            }
        });
    }

    public void onPageShow() {
        // The listener is looked up in LoadingManager on each call, so these hooks reach whichever
        // listener is registered at that moment.
        if(LoadingManager.getListener() != null) {
            LoadingManager.getListener().onPageShow();
        }
    }

    public void onPageHide() {
        if(LoadingManager.getListener() != null) {
            LoadingManager.getListener().onPageHide();
        }
    }

    public void clearPage() {
        LoadingManager.clearListener();
    }

    public void showEmpty() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void setWalletMainListEventListener(WalletMainListEventListener eventListener) {
        // The sections receive the listener as the superclass stored it. This relies on initViews
        // having already found the section views.
        super.setWalletMainListEventListener(eventListener);
        promotionSection.setWalletMainListEventListener(this.eventListener);
        payMethodSection.setWalletMainListEventListener(this.eventListener);
        balanceSection.setWalletMainListEventListener(this.eventListener);
    }

}
