/*
 * Empty reply type for the safety submit call; it declares no fields.
 */
package com.quavinex.blackhorse.data.safety;

public class SubmitSafety {
}
