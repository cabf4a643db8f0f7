/*
 * Callback contract that receives recovery and Ontheway action intents and has a finish call.
 */
package com.didi.onecar.receiver;

import android.content.Intent;

/**
 * 接收回收与行程中广播动作的回调
 */
public interface IRecoverProtocol {

    void onReceiveRecoveryAction(Intent intent);

    void onReceiveOnthewayAction(Intent intent);

    void finish();

}
