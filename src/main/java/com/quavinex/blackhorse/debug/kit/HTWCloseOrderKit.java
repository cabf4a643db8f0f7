/*
 * Adds a debug-panel entry that, on tap, sends a cancel request for the order id currently held by
 * BikeOrderManager. closeHTWOrder picks one of two gateway URLs depending on whether
 * NetworkEnvService reports the "ofo" test environment, appends the id as the orderId query
 * parameter, and issues a GET on a new thread.
 */
package com.quavinex.blackhorse.debug.kit;

import android.content.Context;

import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.NetworkEnvService;
import com.didi.onehybrid.util.HttpUtil;
import com.didichuxing.doraemonkit.kit.IKit;
import com.quavinex.blackhorse.debug.R;

/**
 * 结束单车服务未完成订单
 */
public class HTWCloseOrderKit implements IKit {
    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getName() {
        return R.string.bh_htw_close_order;
    }

    @Override
    public int getIcon() {
        return R.drawable.bh_roadbit;
    }

    @Override
    public void onClick(Context context) {
        closeHTWOrder(context);
    }

    @Override
    public void onAppInit(Context context) {

    }

    private void closeHTWOrder(Context context) {
        NetworkEnvService networkEnvService = ServiceManager.getInstance().getService(context, NetworkEnvService.class);
        String url;
        // A true test check selects the test host; every other environment takes the second
        // gateway path.
        if (networkEnvService.isTest("ofo")) {
            url = "http://10.96.85.162:8088/htw/trade/cancelorder?orderId=" +
                    BikeOrderManager.getInstance().getCurrentOid();
        } else {
            url = "http://10.88.128.40:8000/heima/innergateway/htw/trade/cancelorder?orderId="
                    + BikeOrderManager.getInstance().getCurrentOid();
        }
        // url is assigned in two branches, so it is not effectively final; this copy lets the
        // anonymous Runnable capture it.
        String finalUrl = url;
        // The GET runs off the calling thread because Android forbids network I/O on the main
        // thread. Its result is discarded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.get(finalUrl);
            }
        }).start();

    }
}
