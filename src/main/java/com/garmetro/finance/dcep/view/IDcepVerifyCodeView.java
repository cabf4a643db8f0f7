/*
 * Verify-code screen callbacks: request states, with the response and action type on success and
 * failure, plus countdown ticks.
 */
package com.garmetro.finance.dcep.view;

import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;

public interface IDcepVerifyCodeView {
    void showLoading();
    void showSuccess(DcepUnifyResponse body, int actionType);
    void showFailure(DcepUnifyResponse body, int actionType);
    void showError();

    void countDown(int timeCount);
}
