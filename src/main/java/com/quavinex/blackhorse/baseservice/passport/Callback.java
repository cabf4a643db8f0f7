/*
 * Success and failure callback for passport operations; success hands back the service.
 */
package com.quavinex.blackhorse.baseservice.passport;

public interface Callback {

    void onSuccess(PassportService service);

    void onFail(int errorCode, String errorMsg);


}
