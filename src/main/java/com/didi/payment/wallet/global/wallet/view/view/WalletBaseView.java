/*
 * Base for wallet list sections: each constructor stores the context and then calls the subclass's
 * initViews, and setWalletMainListEventListener supplies the listener that subclasses use to
 * report clicks.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class WalletBaseView<T> extends LinearLayout {
    protected Context context;
    protected WalletMainListEventListener eventListener;

    public WalletBaseView(Context context) {
        super(context);
        this.context = context;
        // initViews runs inside the superclass constructor, before subclass field initializers, so
        // a subclass field given an initializer would overwrite what initViews assigned.
        initViews(context);
    }

    public WalletBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public WalletBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    public void setWalletMainListEventListener(WalletMainListEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 初始化页面
     */
    public abstract void initViews(Context context);

}
