/*
 * Contract for the repair view: it shows the bike ID and a title, lists repair items and reports
 * the tapped item through one listener.
 */
package com.didi.ride.component.repair.view;

import com.didi.onecar.base.IView;

import java.util.List;

public interface IRideRepairView extends IView {

    void showBikeId(String bikeId);

    void updateRepairTitle(String title);

    void showRepairItems(List<RepairItem> items);

    void hideEmptyView();

    void setOnItemClickListener(OnItemClickListener listener);

    interface OnItemClickListener {
        void onItemClick(RepairItem item);
    }
}
