/*
 * Presenter that decides on start what the pay-intercept page does, based on the current order
 * from BikeOrderManager. It first stops the order service. A paid or closed order goes to the
 * end-of-service page. An intercept that is needed and not passed shows native components or a web
 * page, and any other case opens payment for the order's outTradeId. Back presses leave the page.
 */
package com.quavinex.blackhorse.ui.payintercept;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.onecar.base.IPresenter;
import com.didi.unifiedPay.component.model.PayParam;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.biz.bluetooth.HTWOrderService;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;
import com.quavinex.blackhorse.biz.utils.HTWH5UrlUtil;

public class RidePayInterceptPresenter extends LifecyclePresenterGroup<BasePayInterceptView> {

    public RidePayInterceptPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // The order service is stopped before routing, so it does not keep running whichever page
        // comes next.
        HTWOrderService.stopOrderService(context);
        routeByOrderState();
    }

    private void routeByOrderState() {
        HTOrder order = BikeOrderManager.getInstance().getCurrentOrder();
        // A Paid or PayClose order skips the intercept and payment steps and goes straight to the
        // end-service page.
        if (order.getState() == State.Paid || order.getState() == State.PayClose) {
            BizRouter.getInstance().showHTWEndServicePage(null);
            return;
        }
        // Intercept applies only when needed and not yet passed; native mode builds the page's own
        // components through the view, otherwise the intercept is shown as a web page.
        if (BikeOrderManager.getInstance().isNeedIntercept() && !BikeOrderManager.getInstance().isInterceptPassed()) {
            if (BikeOrderManager.getInstance().isNativeIntercept()) {
                view.initComponents();
            } else {
                openWebPage();
            }
        } else {
            openPay(order.outTradeId);
        }
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        goBack();
        return true;
    }

    private void openPay(String outTradeId) {
        PayParam payParam = new PayParam();
        payParam.outTradeId = outTradeId;
        Bundle bundle = new Bundle();
        // The payment page receives the PayParam under the "pay_param" key, with only outTradeId
        // filled in.
        bundle.putSerializable("pay_param", payParam);

        BizRouter.getInstance().showHTWPaymentPage(bundle);
    }

    private void openWebPage() {
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = HTWH5UrlUtil.getPayInterceptUrl(context);
        // The router's web page path, as the riding and waiting info presenters open theirs.
        BizRouter.getInstance().showWebPage(WebViewUtil.getBundle(webViewModel.url));
    }
}
