/*
 * Empty reply type for the safety acknowledgement call; it declares no fields.
 */
package com.quavinex.blackhorse.data.safety;

public class AckSafety {
}
