/*
 * Marker contract for the booking rule page, adding nothing beyond IPageView.
 */
package com.quavinex.blackhorse.ui.template.reserve;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BaseDidiBookRuleView extends IPageView {
}
