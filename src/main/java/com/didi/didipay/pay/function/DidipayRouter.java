/*
 * Declares the navigation hooks: open a URL in a native web page with a title, parameters and a
 * completion callback, or start a screen by path.
 */
package com.didi.didipay.pay.function;

import android.content.Context;
import android.os.Bundle;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;

import java.util.Map;

/**
 * 路由
 */
public interface DidipayRouter {


    void openNativeWeb(Context context, String url, String titleContent, Map<String, String> params, DiDiPayCompleteCallBack callBack);


    void startActivity(Context context, String path, Bundle bundle);


}
