package com.quavinex.blackhorse.ui.search.bottompanel;

/**
 * Clicks on the bottom search panel: search again, region detail, fee rule, confirm, retry and
 * the dispatch fee rule.
 */
public interface BottomPanelListener {

    void onResearchClick();

    void onCheckRegionClick();

    void onFeeRuleClick();

    void onConfirmClick();

    void onRetryClick();

    void onDispatchFeeRuleClick();
}
