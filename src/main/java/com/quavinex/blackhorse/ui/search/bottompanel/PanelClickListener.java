package com.quavinex.blackhorse.ui.search.bottompanel;

/**
 * Clicks on the second bottom search panel: search again, region detail, price detail, confirm,
 * retry and the dispatch fee rule.
 */
public interface PanelClickListener {

    void onResearchClick();

    void onCheckRegionClick();

    void onPriceDetailClick();

    void onConfirmClick();

    void onRetryClick();

    void onDispatchFeeRuleClick();
}
