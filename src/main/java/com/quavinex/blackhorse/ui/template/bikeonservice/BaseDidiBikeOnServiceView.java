/*
 * View contract for the riding page: set its title and switch its bottom-panel layout.
 */
package com.quavinex.blackhorse.ui.template.bikeonservice;

import com.quavinex.blackhorse.baseui.base.IPageView;

/**
 * 骑行中
 */
public interface BaseDidiBikeOnServiceView extends IPageView {
    @Override
    void setTitle(String title);

    void updateOnServiceState(boolean onService);
}
