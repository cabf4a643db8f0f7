/*
 * Contract between a repair presenter and its view. It covers showing the bike id, title and
 * repair items, hiding the empty view, and reporting the chosen item through RepairItemListener.
 */
package com.didi.ride.component.repair.view;

import com.didi.onecar.base.ComponentView;

import java.util.List;

public interface RepairView extends ComponentView {
    interface RepairItemListener {
        void onItemSelected(RepairItem item);
    }

    void showBikeId(String bikeId);

    void setTitle(String title);

    void showRepairItems(List<RepairItem> items);

    void hideEmptyView();

    void setSelectListener(RepairItemListener listener);
}
