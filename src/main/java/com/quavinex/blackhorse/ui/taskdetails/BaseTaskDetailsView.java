/*
 * Marker contract for the task details page view, adding nothing beyond IPageView.
 */
package com.quavinex.blackhorse.ui.taskdetails;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BaseTaskDetailsView extends IPageView {
}
