/*
 * Adapts a KOP order-detail reply to an OrderDetailCallback. On success, orderManager turns the
 * response into an HTOrder, so it must be set before a reply arrives. On failure, the code and
 * message are dropped. A null callback is skipped.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.ammox.biz.kop.KopCallback;

class OrderDetailKopCallback implements KopCallback<OrderDetailResp> {
    OrderManager.OrderDetailCallback callback;
    OrderManager orderManager;

    @Override
    public void onSuccess(OrderDetailResp orderDetailResp) {
        HTOrder order = this.orderManager.toHTOrder(orderDetailResp);
        if (null != this.callback) {
            this.callback.onSuccess(order);
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        if (null != this.callback) {
            this.callback.onFail();
        }
    }
}
