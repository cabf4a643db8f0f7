/*
 * Keeps one process-wide controller that owns at most one station card view and hands it out. A
 * caller first builds the view with getCardParentView, then calls getStationCardViewData to pick
 * the card's starting page from a config. The controller keeps that config so later dialog-state
 * checks can use its callback. clear drops the view, and the next getCardParentView builds a new
 * one.
 */
package com.didi.map.flow.station;

import android.content.Context;

import com.didi.map.flow.station.model.StationCardConfig;
import com.didi.map.flow.station.model.StationCardViewAndData;
import com.didi.map.flow.station.view.StationCardParentView;

public class MapStationCardController {

    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static MapStationCardController mControler = null;

    private StationCardViewAndData mCardViewAndData;
    private StationCardParentView cardParentView;

    private StationCardConfig mCardConfig = null;

    private MapStationCardController() {
        mCardViewAndData = new StationCardViewAndData();
    }

    public static MapStationCardController getInstance() {
        if (mControler == null) {
            mControler = new MapStationCardController();
        }
        return mControler;
    }

    public StationCardViewAndData getStationCardViewData(StationCardConfig mConfig) {

        // Returns null until getCardParentView has built a view, so callers must create the view
        // first.
        if(cardParentView == null){
            return null;
        }

        mCardConfig = mConfig;

        // A first pop (the config's default is true) opens the welcome page with no transition.
        // Otherwise the data list without a back arrow is shown directly.
        cardParentView.updateViewMode(mConfig.isFirstPopStationCard ? StationCardParentView.WELCOME_PAGE : StationCardParentView.DATA_LIST_WITHOUT_BACK_PAGE, mConfig.isFirstPopStationCard);

        cardParentView.setCardConfig(mConfig);

        mCardViewAndData.stationCardView = cardParentView;

        return mCardViewAndData;
    }


    public StationCardParentView getCardParentView(Context context) {
        if (cardParentView == null) {
            cardParentView = new StationCardParentView(context);
        }
        mCardViewAndData.stationCardView = cardParentView;
        return cardParentView;
    }

    public String getBubbleText() {
        // Falls back to an empty string when no view exists, for example after clear.
        String bubbleText = "";

        if (cardParentView != null) {
            bubbleText = cardParentView.getBubbleText();
        }
        return bubbleText;
    }

    public void clear() {
        if (cardParentView != null) {
            cardParentView.clearAnimation();
        }
        // Only the view reference is dropped. The config and the wrapper object are kept.
        cardParentView = null;
    }
    
    public boolean isDialogShowAndDataListPage() {
        // True only when a config with a callback exists, that callback reports the dialog as
        // shown, and the list page is currently visible.
        boolean mIsDialogShow = mCardConfig != null && mCardConfig.stationControllCallback != null && mCardConfig.stationControllCallback.isStationCardDialogShow();
        boolean mIsDataListPage = cardParentView != null && cardParentView.isDatalistPage();

        return mIsDataListPage && mIsDialogShow;
    }

    public StationCardConfig getCardConfig() {
        return mCardConfig;
    }


    public void notifyStationDialogShow() {
        if (cardParentView != null) {
            cardParentView.notifyStationDialogShow();
        }

    }
}
