/*
 * Presenter for the info-confirm top view. When the view reports a reset, it reads the view's top
 * and bottom map padding and publishes it, with fixed side padding, through the activity's
 * ResetMapViewModel. The view callback is registered in onAdd. The destroyed flag is cleared in
 * onAdd and set in onRemove, and it stops both the scheduling and the posted work once the
 * presenter is removed.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.home.ResetMapViewModel;
import com.didi.bike.utils.DensityUtils;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.base.map.MapViewport;

public class InfoConfirmTopPresenter extends LifecyclePresenterGroup<InfoConfirmTopView> implements InfoConfirmTopView.TopViewCallback {
    private final String scene;

    /**
     * Checked both before posting and inside the posted runnable, because removal can happen
     * between the two.
     */
    private boolean destroyed;

    /** Posts the padding read to the main thread, after the views' layout of this frame. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InfoConfirmTopPresenter(Context context, Bundle arguments, String scene) {
        super(context, arguments);
        this.scene = scene;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Registers this presenter so that the view's onReset calls reach resetMapView.
        view.setCallback(this);
        destroyed = false;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        destroyed = true;
    }

    @Override
    public void onReset() {
        resetMapView();
    }

    private void resetMapView() {
        if (destroyed) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips publishing if onRemove ran after the post but before this runnable
                // executed.
                if (destroyed) {
                    return;
                }
                int mapPaddingTop = view.getMapPaddingTop();
                int mapPaddingBottom = view.getMapPaddingBottom();

                MapViewport.MapPadding mapPadding = new MapViewport.MapPadding();
                mapPadding.top = mapPaddingTop;
                mapPadding.bottom = mapPaddingBottom;
                // Left and right padding are a fixed 20 dp converted to pixels for this context;
                // only top and bottom come from the view.
                mapPadding.left = DensityUtils.dipToPx(context, 20.0F);
                mapPadding.right = DensityUtils.dipToPx(context, 20.0F);

                ViewModelHelper.getViewModel(getActivity(), ResetMapViewModel.class)
                        .getMapState().postValue(mapPadding);
            }
        });
    }

}
