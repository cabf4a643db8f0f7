/*
 * Lets a manager attach a result listener to a pay view and pass it parameters.
 */
package com.didi.pay;

import java.util.Map;

public interface PayViewContract {

    public void setResultListener(PayResultListener listener);

    public void injectParams(Map<String, Object> params);

}
