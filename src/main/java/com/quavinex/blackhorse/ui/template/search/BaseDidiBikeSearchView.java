package com.quavinex.blackhorse.ui.template.search;

import com.didi.bike.components.search.view.IBHSearchPageView;
import com.quavinex.blackhorse.baseui.base.IPageView;

/**
 * 搜索目的地页面
 */
public interface BaseDidiBikeSearchView extends IPageView, IBHSearchPageView {

}
