package com.didi.ride.ui.fragment.webconfirm;

import com.didi.onecar.base.IGroupView;

/**
 * Web 确认页 View
 */
public interface IRideWebConfirmFragment extends IGroupView {
    /**
     * Redeclared so the title setter is part of this view's contract.
     */
    @Override
    void setTitle(String title);

    /**
     * 加载 url
     *
     * @param url 需要加载的 url
     */
    void loadUrl(String url);
}
