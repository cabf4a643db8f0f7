package com.didi.bike.components.search;

import android.os.Bundle;

import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.onecar.base.IView;

/**
 * View for the unlock confirmation panel on the search result page, switching between loading,
 * error, content and hidden states.
 */
public interface ISearchUnlockInfoConfirmView extends IView {
    void setContent(SearchParkingSpot unlockSearchDest);

    void setInfoConfirmListener(InfoConfirmListener listener);

    void setLoading();

    void setHide();

    void setError();

    void setButtonText(String text);

    void initData(Bundle arguments);

    /**
     * Clicks on the panel: reload after an error, the region link, confirm, the company info and
     * the fee rule.
     */
    interface InfoConfirmListener {
        void onReloadClick();

        void onShowRegionClick();

        void onConfirmClick();

        void onCompanyInfoClick();

        void onFeeRuleClick();
    }
}
