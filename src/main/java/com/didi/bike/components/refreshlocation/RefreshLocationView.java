/*
 * View for the refresh-location step; it exposes only the confirm click hook.
 */
package com.didi.bike.components.refreshlocation;

import android.view.View;

import com.didi.onecar.base.ComponentView;

public interface RefreshLocationView extends ComponentView {
    void setConfirmClickListener(View.OnClickListener onClickListener);
}
