/*
 * Builds the form body for the wallet home, coupon and insurance RPCs and sends each one through a
 * WalletRpcService proxy created once in the constructor. The base URL defaults to
 * UrlConfig.baseUrl and is replaced by the roaming wallet URL when that URL is non-empty. Each
 * fetch method puts the caller's map, serialized to JSON, under walletParam. It adds a fixed
 * terminal_id of 1 and values from PayBridge under lang, currency and fcityid. It then hands the
 * map and the callback to the matching service method.
 */
package com.didi.sdk.payment.newwallet.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.base.ServiceModel;
import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.payment.util.UrlConfig;
import com.didi.sdk.payment.util.WalletUrlUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class WalletListServiceImpl extends ServiceModel implements WalletListService {

    /**
     * Created in the constructor and shared by all three fetch methods.
     */
    private WalletRpcService service;

    public WalletListServiceImpl(Context c) {
        super(c);

        String baseUrl = UrlConfig.baseUrl;

        String url = WalletUrlUtils.getRoamingWalletUrl(c);
        // TextUtils.isEmpty covers both null and "", so either keeps the default base URL.
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url;
        }

        service = getService(WalletRpcService.class, baseUrl);
    }

    @Override
    public void fetchHomeList(HashMap<String, Object> m, final RpcCallback<RpcWalletMainListModel> callback) {
        // The caller's parameters travel as a single JSON string field, and a new Gson instance is
        // made on each call.
        String s = new Gson().toJson(m);

        Map<String, Object> map = new HashMap<>();
        map.put("terminal_id", 1);
        map.put("walletParam", s);

        Object o = PayBridge.getInstance().getUserInfo();
        String cityId = PayBridge.getInstance().getCityId();
        // A null city id is replaced with an empty string, so the lang key is still present in the
        // body.
        if (cityId == null) {
            map.put("lang", "");
        } else {
            map.put("lang", cityId);
        }
        // getUserInfo returns an Object that is put as is under currency, and a null result
        // becomes an empty string.
        if (o == null) {
            map.put("currency", "");
        } else {
            map.put("currency", o);
        }

        // The environment type is sent under fcityid without a null check.
        map.put("fcityid", PayBridge.getInstance().getEnvType());

        // The callback is passed straight through, and WalletRpcService marks it for delivery on
        // the main thread.
        service.queryHome(map, callback);
    }

    @Override
    public void fetchCoupons(HashMap<String, Object> m, final RpcCallback<RpcVoucherListModel> callback) {
        String s = new Gson().toJson(m);

        Map<String, Object> map = new HashMap<>();
        map.put("terminal_id", 1);
        map.put("walletParam", s);

        Object o = PayBridge.getInstance().getUserInfo();
        String cityId = PayBridge.getInstance().getCityId();
        if (cityId == null) {
            map.put("lang", "");
        } else {
            map.put("lang", cityId);
        }
        if (o == null) {
            map.put("currency", "");
        } else {
            map.put("currency", o);
        }

        map.put("fcityid", PayBridge.getInstance().getEnvType());

        service.queryCoupons(map, callback);
    }

    @Override
    public void fetchInsurance(HashMap<String, Object> m, final RpcCallback<RpcInsuranceListModel> callback) {
        String s = new Gson().toJson(m);

        Map<String, Object> map = new HashMap<>();
        map.put("terminal_id", 1);
        map.put("walletParam", s);

        Object o = PayBridge.getInstance().getUserInfo();
        String cityId = PayBridge.getInstance().getCityId();
        if (cityId == null) {
            map.put("lang", "");
        } else {
            map.put("lang", cityId);
        }
        if (o == null) {
            map.put("currency", "");
        } else {
            map.put("currency", o);
        }

        map.put("fcityid", PayBridge.getInstance().getEnvType());

        service.queryInsurance(map, callback);
    }

}
