package com.didi.payment.paymethod.sign.channel;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;

/**
 * 签约渠道
 */
public interface SignChannel {

    //进行签约
    void sign(Fragment fragment, SignParam signParam, SignCompleteCallback callback);

    //从签约返回来之后的onResume中回调，某些签约渠道只需要在onResume中处理返回
    void onResume();

    //对从签约的界面跳进了第三方，然后又回来的特殊逻辑，交给签约渠道处理
    void handleResultCode(int resultCode);

    //取消签约
    void cancelSign(int bindType, String signId, SignCallback callback);

    //开启轮询
    void startPolling(int bindType, String signId, SignCallback callback);

    //释放资源
    void release();
}
