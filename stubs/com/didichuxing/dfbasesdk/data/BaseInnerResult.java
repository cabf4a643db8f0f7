// Replacement for the face base SDK's answer envelopes (its package came without files): plain data.
package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

/**
 * The plain answer of the base SDK's own posts (log upload, agreement signing): a code and message.
 */
public class BaseInnerResult implements Serializable {
    public int code;
    public String message;
}
