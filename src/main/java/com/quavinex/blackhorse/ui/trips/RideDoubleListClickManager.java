/*
 * Lazily created process-wide singleton, built through the holder idiom, that records two things
 * per order id: whether a ride trip should show its trace map, and which repair orders should show
 * a repair trace. The two records are independent, so clear() empties only the ride flags and
 * clearRepairOrderList() empties only the repair ids.
 */
package com.quavinex.blackhorse.ui.trips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RideDoubleListClickManager {
    private RideDoubleListClickManager() {

    }

    private final List<Long> repairsOrderList = new ArrayList<Long>();
    private HashMap<Long, Boolean> clickOrders = new HashMap<>();


    public void clear() {
        clickOrders.clear();
    }

    public void updateClickOrderInfo(long orderId, boolean needShowTraceMap) {
        clickOrders.put(orderId, needShowTraceMap);
    }

    public boolean needShowRideTrace(long orderId) {
        // The containsKey guard makes unknown ids return false, so a null from get is never
        // unboxed.
        return clickOrders.containsKey(orderId) && clickOrders.get(orderId);
    }

    public static RideDoubleListClickManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {

        private static final RideDoubleListClickManager INSTANCE = new RideDoubleListClickManager();
    }

    public void updateClickRepairOrderInfo(long orderId) {
        // Ids already present are skipped, so each id is stored once; the lookup is a linear scan.
        if (!repairsOrderList.contains(orderId))
        repairsOrderList.add(orderId);
    }

    public boolean needShowRepairTrace(long orderId) {
        return repairsOrderList.contains(orderId);
    }

    public void clearRepairOrderList(){
        repairsOrderList.clear();
    }
}
