// Replacement for the face base SDK's answer envelopes (its package came without files): plain data.
package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

/**
 * The data of an answer that carries none: the request only needs its code and message.
 */
public class ResultNothing implements Serializable {
}
