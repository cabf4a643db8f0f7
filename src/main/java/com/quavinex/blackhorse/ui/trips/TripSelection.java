/*
 * Process-wide singleton that keeps two separate pieces of trip state: a map from order id to the
 * trace flag saved when that order was selected, and a list of order ids without duplicates. Each
 * has its own add, query and clear methods.
 */
package com.quavinex.blackhorse.ui.trips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单选中状态及订单 id 的单例缓存
 */
public class TripSelection {

    private final List<Long> ids = new ArrayList<>();

    private HashMap<Long, Boolean> selectionMap = new HashMap<>(); // <订单id,是否查询行程轨迹>

    private TripSelection() {
    }

    public void clearSelections() {
        selectionMap.clear();
    }

    public void setSelected(long orderId, boolean isQueryTrace) {
        selectionMap.put(orderId, isQueryTrace);
    }

    public boolean isSelected(long orderId) {
        // An id that was never set reads as false. Stored values come from primitive booleans, so
        // the unboxing never meets null.
        return selectionMap.containsKey(orderId) && selectionMap.get(orderId);
    }

    public static TripSelection getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addId(long id) {
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }

    public boolean containsId(long id) {
        return ids.contains(id);
    }

    public void clearIds() {
        ids.clear();
    }

    private static final class InstanceHolder {
        private static final TripSelection INSTANCE = new TripSelection();
    }
}
