/*
 * Callback for a tapped education item, called with its index in EducationData.items.
 */
package com.didi.ride.component.unlockeducation.view;

public interface EducationItemClickListener {
    void onItemClick(int position);
}
