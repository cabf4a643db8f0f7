package com.quavinex.blackhorse.data.login;

import java.io.Serializable;

/**
 * Reply to SubmitCertReq. The identity page reads only whether the call succeeded, so the reply
 * carries no fields of its own.
 */
public class SubmitCertResp implements Serializable {
}
