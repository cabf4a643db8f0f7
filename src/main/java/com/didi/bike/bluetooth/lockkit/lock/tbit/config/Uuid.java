/*
 * Mutable holder of service, characteristic and descriptor UUIDs; each field stays null until
 * assigned.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.config;

import java.util.UUID;

public class Uuid {
   public UUID SPS_SERVICE_UUID;
   public UUID SPS_RX_UUID;
   public UUID SPS_TX_UUID;
   public UUID SPS_CTRL_UUID;
   public UUID SPS_NOTIFY_DESCRIPTOR;

}
