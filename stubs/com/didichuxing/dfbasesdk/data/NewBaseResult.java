// Replacement for the face base SDK's answer envelopes (its package came without files): plain data.
package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

/**
 * The envelope of the newer face-service answers: the API's code (200 = the API answered) and
 * message, and the business data of type T.
 */
public class NewBaseResult<T> implements Serializable {
    public int apiCode;
    public String apiMsg;
    public T data;

    public boolean isSuccess() {
        return apiCode == 200;
    }
}
