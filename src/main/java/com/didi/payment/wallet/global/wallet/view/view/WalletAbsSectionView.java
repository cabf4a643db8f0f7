/*
 * Base row for wallet sections: a LinearLayout that keeps its Context, has subclasses build their
 * views in init during construction, then receive data through updateContent.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class WalletAbsSectionView<T> extends LinearLayout {
    protected Context mContext;

    protected WalletMainListEventListener mMainListEventListener;

    public abstract void init(Context context);

    public abstract void updateContent(T wallet);

    public WalletAbsSectionView(Context context) {
        super(context);
        this.mContext = context;
        // init runs before subclass field initializers, so mContext is already set, but any value
        // init stores in a subclass field that has an initializer is overwritten after init
        // returns.
        init(context);
    }

    public WalletAbsSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
    }

    public WalletAbsSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(context);
    }

    /**
     * 设置listener
     */
    public void setWalletMainListEventListener(WalletMainListEventListener listener) {
        this.mMainListEventListener = listener;
    }
}
