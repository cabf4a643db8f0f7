/*
 * View contract for a pay-info screen driven by a ResultView. It switches among loading, content,
 * error and success states, shows a pay result, builds errors from an ErrorStateConfig and
 * FailViewListener, and refreshes from DidipayGetPayInfo.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view2.ResultView;

public interface DidipayPayInfoView extends DidipayViewProvider {

    void showLoading();


    void setPresenter(ResultView resultView);

    void showPayResult(DidipayResultInfoResponse response);

    void showError(DidipayErrorStateView.ErrorStateConfig errorStateConfig, DidipayErrorStateView.FailViewListener callback);

    void setErrorVisible(boolean visible);

    void showContent();

    void showSuccessState();

    void update(DidipayGetPayInfo payInfo, boolean onlyUpdate);

}
