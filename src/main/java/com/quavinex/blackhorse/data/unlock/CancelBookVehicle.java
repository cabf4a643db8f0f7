/*
 * Empty Serializable reply for cancelling a booking; it declares no fields.
 */
package com.quavinex.blackhorse.data.unlock;

import java.io.Serializable;

public class CancelBookVehicle implements Serializable {
}
