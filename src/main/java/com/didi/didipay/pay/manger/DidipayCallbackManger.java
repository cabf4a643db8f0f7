/*
 * Keeps DiDiPayCompleteCallBack instances in one static map keyed by request code. One step can
 * store a callback and a later step can fetch or remove it. A repeated code replaces the earlier
 * callback, and an unknown code returns null.
 */
package com.didi.didipay.pay.manger;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;

import java.util.HashMap;

/**
 * 统一管理 callback
 *
 */
public class DidipayCallbackManger {

    public static HashMap<Integer, DiDiPayCompleteCallBack> callBackMap = new HashMap<>();

    public static void removeCallBack(int requestCode){
        callBackMap.remove(requestCode);
    }

    public static DiDiPayCompleteCallBack getCallBack(int requestCode){
        DiDiPayCompleteCallBack result = callBackMap.get(requestCode);
        return result;
    }

    public static void clear(){
        callBackMap.clear();
    }

    public static void putCallBack(int requestCode, DiDiPayCompleteCallBack callBack) {
        callBackMap.put(requestCode, callBack);

    }


}
