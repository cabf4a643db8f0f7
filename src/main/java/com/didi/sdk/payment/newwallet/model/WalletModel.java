/*
 * Builds the wallet RPC client against a host chosen at construction and turns each of the three
 * wallet queries into a form-posted request. Every query serializes the caller's map to a JSON
 * string under walletParam, adds a fixed terminal_id of 1, lang and currency (empty string when
 * null) and the start city id, then passes the callback straight to the service.
 */
package com.didi.sdk.payment.newwallet.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.payment.util.RoamingUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包数据实现
 * 
 */
@Deprecated
public class WalletModel extends BaseModel implements IWalletModel {

    private RpcWalletListService mService;

    public WalletModel(Context context) {
        super(context);
        // The default host is replaced only when the roaming lookup returns a non-empty string, so
        // null and "" both keep the online constant.
        String ONLINE_URL = NetConstant.ONLINE_URL;
        String roamingUrl = RoamingUtil.getRomaingHost(context);
        if (!TextUtils.isEmpty(roamingUrl)) {
            ONLINE_URL = roamingUrl;
        }
        // Every query goes through this single service instance, so the host chosen here holds for
        // the object's whole life.
        mService = getService(RpcWalletListService.class, ONLINE_URL);
    }

    @Override
    public void queryWalletMainList(HashMap<String, Object> walletParam,
            ResultCallback<RpcWalletMainListModel> callback) {
        // The caller's parameters travel as one JSON string field rather than as separate form
        // fields; a null map serializes to the JSON literal null.
        String paramStr = new Gson().toJson(walletParam);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("terminal_id", 1);
        map.put("walletParam", paramStr);
        // 设置currency, lang 参数
        Object currency = PayCommonParamsUtil.getInstance().getCurrency();
        Object lang = PayCommonParamsUtil.getInstance().getLang();

        // Null lang or currency is sent as an empty string so the form body always carries both
        // keys.
        if (lang == null) {
            map.put("lang", "");
        } else {
            map.put("lang", lang);
        }
        if (currency == null) {
            map.put("currency", "");
        } else {
            map.put("currency", currency);
        }
        // The city id is put as returned, with no null substitution.
        map.put("fcityid", PayCommonParamsUtil.getInstance().getStartCityId());
        mService.queryWalletMainList(map, callback);
    }

    @Override
    public void queryVoucherList(HashMap<String, Object> walletParam,
            ResultCallback<RpcVoucherListModel> callback) {
        String paramStr = new Gson().toJson(walletParam);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("terminal_id", 1);
        map.put("walletParam", paramStr);
        // 设置currency, lang 参数
        Object currency = PayCommonParamsUtil.getInstance().getCurrency();
        Object lang = PayCommonParamsUtil.getInstance().getLang();

        if (lang == null) {
            map.put("lang", "");
        } else {
            map.put("lang", lang);
        }
        if (currency == null) {
            map.put("currency", "");
        } else {
            map.put("currency", currency);
        }
        map.put("fcityid", PayCommonParamsUtil.getInstance().getStartCityId());
        mService.queryVoucherList(map, callback);
    }

	/**
	 * Same request shape as the other two queries; only the endpoint differs.
	 */
	@Override
	public void queryInsuranceList(HashMap<String, Object> walletParam,
			ResultCallback<RpcInsuranceListModel> callback) {
		String paramStr = new Gson().toJson(walletParam);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("terminal_id", 1);
        map.put("walletParam", paramStr);
        // 设置currency, lang 参数
        Object currency = PayCommonParamsUtil.getInstance().getCurrency();
        Object lang = PayCommonParamsUtil.getInstance().getLang();

        if (lang == null) {
            map.put("lang", "");
        } else {
            map.put("lang", lang);
        }
        if (currency == null) {
            map.put("currency", "");
        } else {
            map.put("currency", currency);
        }
        map.put("fcityid", PayCommonParamsUtil.getInstance().getStartCityId());
        mService.queryInsuranceList(map, callback);
	}
}
