/*
 * Routes sign, cancel-sign and sign-status requests from callers to the right channel
 * implementation. Every entry point returns silently, without invoking the callback, when any
 * argument is null. Channels 182 and 183 go to a request handler from
 * ChannelFactory.createRequestHandler, which receives a string-keyed parameter map. For other
 * channels, signing goes through SignHelperFragment, while cancelling and status queries go
 * through a channel object from ChannelFactory.createChannel.
 */
package com.didi.payment.paymethod.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ChannelFactory;
import com.didi.payment.paymethod.sign.fragment.SignHelperFragment;

import java.util.HashMap;

/**
 * 签约相关的统一TO B接口实现类
 */
public class SignApiImpl implements ISignApi {

    @Override
    public void sign(Activity activity,
                     SignParam signParam,
                     SignCompleteCallback callback) {
        if (activity == null || signParam == null || callback == null) {
            return;
        }

        // For channel 182 or 183, the handler gets the activity under "context" along with the
        // caller's bindType.
        if (signParam.channelId == 182
                || signParam.channelId == 183) {
            //182、183 渠道走单独的签约流程
            HashMap<String, Object> params = new HashMap<>();
            params.put("context", activity);
            params.put("bindType", signParam.bindType);
            ChannelFactory.createRequestHandler(signParam.channelId).handleSignRequest(params, callback);
        } else if (activity instanceof FragmentActivity) {
            SignHelperFragment.sign((FragmentActivity) activity, signParam, callback);
        }
    }

    @Override
    public void sign(Fragment fragment,
                     SignParam signParam,
                     SignCompleteCallback callback) {
        if (fragment == null || signParam == null || callback == null) {
            return;
        }
        if (signParam.channelId == 182
                || signParam.channelId == 183) {
            //182、183 渠道走单独的签约流程
            HashMap<String, Object> params = new HashMap<>();
            // Unlike in the Activity overload, the value stored under "context" here is the
            // Fragment itself rather than a Context.
            params.put("context", fragment);
            params.put("bindType", signParam.bindType);
            ChannelFactory.createRequestHandler(signParam.channelId).handleSignRequest(params, callback);
            return;
        }
        // Channels other than 182 and 183 sign through the fragment's host activity.
        SignHelperFragment.sign(fragment.getActivity(), signParam, callback);
    }

    @Override
    public void cancelSign(Context context, CancelSignParam cancelSignParam, SignCallback callback) {
        if (context == null || cancelSignParam == null || callback == null) {
            return;
        }
        //182、183 渠道走单独的取消签约流程
        if (cancelSignParam.channelId == 182
                || cancelSignParam.channelId == 183) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("context", context);
            // The cancel map carries the caller's email instead of a bindType.
            params.put("email", cancelSignParam.email);
            ChannelFactory.createRequestHandler(cancelSignParam.channelId).handleUnsignRequest(params, callback);
            return;
        }
        // Other channels cancel using the cmbParam and signScene from the parameter object.
        ChannelFactory.createChannel(context, cancelSignParam.channelId).cancelSign(cancelSignParam.cmbParam,
                cancelSignParam.signScene, callback);
    }

    @Override
    public void querySignStatus(Context context, QuerySignStatusParam querySignStatusParam, SignCallback callback) {
        if (context == null || querySignStatusParam == null || callback == null) {
            return;
        }
        //182、183 渠道走单独的签约状态查询流程
        if (querySignStatusParam.channelId == 182
                || querySignStatusParam.channelId == 183) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("context", context);
            // The query map carries only the context.
            ChannelFactory.createRequestHandler(querySignStatusParam.channelId).handleQueryRequest(params, callback);
            return;
        }
        // Other channels answer a status query through startPolling on a channel created for that
        // id.
        ChannelFactory.createChannel(context, querySignStatusParam.channelId).startPolling(querySignStatusParam.cmbParam,
                querySignStatusParam.signScene, callback);
    }
}
