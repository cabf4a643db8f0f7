/*
 * Empty reply type for the temporary unlock report; it declares no fields.
 */
package com.quavinex.blackhorse.data.unlock;

public class TempUnlockReport {
}
