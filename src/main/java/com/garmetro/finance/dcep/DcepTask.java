package com.garmetro.finance.dcep;

import android.app.Activity;
import android.content.Intent;

import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.IDcepResponseListener;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;

import java.util.Map;

/**
 * One digital-currency (DCEP) payment at a time: {@link #pay} keeps the caller's callback, points
 * the requests at the order, fetches its pay info and opens the pay page ({@link DcepPayActivity});
 * the pages report the outcome through {@link #getCallback()} and end the task with
 * {@link #destroy()}.
 */
public class DcepTask {

    /** The outcome of a payment. */
    public interface CallBack {
        void onSuccess();

        void onError(String msg, Map map);

        void onCancel();
    }

    private static final DcepTask INSTANCE = new DcepTask();

    private CallBack mCallBack;
    /** The order's pay info once known to the task; the pay page loads it while it is null. */
    private DcepOrderInfo mPayInfo;

    private DcepTask() {
    }

    public static DcepTask getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the order's pay info first, so the page opens with it; when that fails the page
     * opens anyway and loads (and reports) it itself.
     */
    public void pay(final Activity activity, DcepPayParams params, CallBack callBack) {
        mCallBack = callBack;
        mPayInfo = null;
        DcepHttpManager.getInstance().init(activity, params);
        DcepHttpManager.getInstance().getPayInfo(new IDcepResponseListener<DcepOrderInfo>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepOrderInfo> response) {
                mPayInfo = response == null ? null : response.data;
                open(activity);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepOrderInfo> response) {
                open(activity);
            }

            @Override
            public void onError(String errorMsg) {
                open(activity);
            }
        });
    }

    private void open(Activity activity) {
        if (!activity.isFinishing()) {
            activity.startActivity(new Intent(activity, DcepPayActivity.class));
        }
    }

    public CallBack getCallback() {
        return mCallBack;
    }

    public DcepOrderInfo getPayInfo() {
        return mPayInfo;
    }

    /** Ends the task: the callback and the order are let go. */
    public void destroy() {
        mCallBack = null;
        mPayInfo = null;
    }
}
