/*
 * Serializable payload that pairs an order ID and a vehicle ID with the list of locations reported
 * for them.
 */
package com.quavinex.blackhorse.data.riding.htw;

import java.io.Serializable;
import java.util.List;

public class ReportData implements Serializable
{
    public long orderId;
    public String vehicleId;
    public List<LocationData> locations;
}
