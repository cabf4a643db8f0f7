package com.garmetro.finance.hebe.view;

import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;

/**
 * The pay panel as {@link com.garmetro.finance.hebe.presenter.PayTracker} drives it. step tells
 * which request it is about: 0 the order, 1 the password check, 2 the payment, 3 the pay result.
 */
public interface HebePayView {
    void showLoading(int step);

    /** The request's answer (for step 1 whatever its errorCode: 0 means a password is set). */
    void handleUnifyResponse(HebeUnifyResponse response, int step);

    /** The server refused the request (its errorCode and errorMsg). */
    void handleOrderError(HebeUnifyResponse response, int step);

    /** The request got no answer. */
    void showErrorState(int step);

    /** The pay result was asked for as often as allowed and is still not final. */
    void showPayTimeout();

    void onPageReset();
}
