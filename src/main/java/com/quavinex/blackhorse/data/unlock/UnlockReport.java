/*
 * Empty reply type for the unlock report; it declares no fields.
 */
package com.quavinex.blackhorse.data.unlock;

public class UnlockReport {
}
