package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The answer to closing the account: errno 0 when it is closed.
 */
public class DeleteAccountResponse extends BaseResponse implements Serializable {
}
