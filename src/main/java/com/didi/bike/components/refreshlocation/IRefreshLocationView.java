/*
 * View contract for the refresh-location prompt: the component root plus one click listener for
 * its controls.
 */
package com.didi.bike.components.refreshlocation;

import android.view.View;

import com.didi.onecar.base.IView;

/**
 * 刷新定位
 *
 */
public interface IRefreshLocationView extends IView {

    void setOnClickListener(View.OnClickListener clickListener);

}
