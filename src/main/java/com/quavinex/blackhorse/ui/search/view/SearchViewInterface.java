/*
 * Declares the callbacks a search view receives: taps on the search box and its cancel, no-result
 * and clear buttons, data loading, item selection and changes to the error or empty view's
 * visibility.
 */
package com.quavinex.blackhorse.ui.search.view;

import com.didi.sdk.address.address.entity.Address;

public interface SearchViewInterface {

    void onSearchBoxClick();

    void onCancelButtonClick();

    void onNoResultButtonClick();

    void onClearButtonClick();

    void loadData(boolean history, String query, boolean isIntentEnd2Map);

    void onItemSelected(Address address, int position);

    void onErrorEmptyViewVisibilityChange(int visibility);
}
