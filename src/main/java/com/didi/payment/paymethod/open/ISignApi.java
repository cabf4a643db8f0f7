/*
 * Declares the signing contract offered to callers: starting a sign flow from an Activity or a
 * Fragment, querying the sign status, and cancelling a sign. Both sign overloads report through
 * SignCompleteCallback, which adds onSuccess to SignCallback's onResult. The query and cancel
 * calls report only through onResult. SignApiFactory.create supplies instances.
 */
package com.didi.payment.paymethod.open;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;

public interface ISignApi {

    /**
     * 发起签约，用于Activity中
     */
    void sign(Activity activity, SignParam param, SignCompleteCallback callback);

    /**
     * 发起签约，用于Fragment中
     */
    void sign(Fragment fragment, SignParam param, SignCompleteCallback callback);

    /**
     * 查询签约结果
     */
    void querySignStatus(Context context, QuerySignStatusParam param, SignCallback callback);

    /**
     * 取消签约
     *
     * @param context
     *          上下文
     * @param cancelSignParam
     *          取消签约相关参数
     * @param signCallback
     *          签约结果返回
     */
    void cancelSign(Context context, CancelSignParam cancelSignParam, SignCallback signCallback);
}
