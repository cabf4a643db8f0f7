package com.didi.bike.components.search.view;

import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.sdk.address.address.entity.Address;

import java.util.ArrayList;

/**
 * The search page as its SearchView and its presenter see it: SearchView reports the header's,
 * list's and error view's events here, and the presenter hands its address lists back.
 */
public interface SearchFragmentView extends DialogEventDispatcher {

    /** The header's cancel button. */
    void onCancelClick();

    /** A click on the search box. */
    void onSearchEditClick();

    /** The search box's clear button, after the text is cleared. */
    void onSearchEditClear();

    /** The error view's button (the "unlock" button of error type 3). */
    void onErrorButtonClick();

    /** The error view was shown or hidden (View.VISIBLE or View.GONE). */
    void onErrorViewVisibilityChanged(int visibility);

    /** The error view's unlock button was shown. */
    void onUnlockButtonShown();

    /** An address row was picked. */
    void onAddressSelected(Address address, int position);

    /** The text changed (isReal false) or the IME search action was pressed (isReal true). */
    void requestSearch(boolean inputComplete, String query, boolean isReal);

    /** Hides the soft keyboard, as when a parking spot for the picked address arrives. */
    void hideKeyboard();

    /** A result list (isReal true) or the history (isReal false) to show. */
    void showAddresses(boolean isReal, ArrayList<Address> addresses);
}
